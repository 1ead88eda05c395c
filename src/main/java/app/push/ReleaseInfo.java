/*
 * Immutable description of one available release: version, download URL and size, expected
 * SHA-256, notes and whether the update is forced. equals, hashCode and toString cover all seven
 * fields. UpdateManager reads force to decide whether dialogs can be dismissed, apkSize to choose
 * an indeterminate bar, and sha256 for its length check.
 */
package app.push;

import java.util.Objects;

public final class ReleaseInfo {
    public final String apkUrl;
    /**
     * Size in bytes; zero or less counts as unknown and gives an indeterminate progress bar.
     */
    public final long apkSize;
    public final int versionCode;
    public final String versionName;
    /**
     * startDownload rejects any value whose length is not 64.
     */
    public final String sha256;
    public final String notes;
    /**
     * When true, dialogs cannot be dismissed, offer no cancel or later button, and any snooze is
     * ignored.
     */
    public final boolean force;

    public ReleaseInfo(int versionCode, String versionName, String apkUrl, long apkSize, String sha256, String notes, boolean force) {
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.apkUrl = apkUrl;
        this.apkSize = apkSize;
        this.sha256 = sha256;
        this.notes = notes;
        this.force = force;
    }

    @Override // java.lang.Object
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ReleaseInfo)) {
            return false;
        }
        ReleaseInfo releaseInfo = (ReleaseInfo) other;
        if (this.versionCode != releaseInfo.versionCode) {
            return false;
        }
        if (!Objects.equals(this.versionName, releaseInfo.versionName)) {
            return false;
        }
        if (!Objects.equals(this.apkUrl, releaseInfo.apkUrl)) {
            return false;
        }
        if (this.apkSize != releaseInfo.apkSize) {
            return false;
        }
        if (!Objects.equals(this.sha256, releaseInfo.sha256)) {
            return false;
        }
        if (Objects.equals(this.notes, releaseInfo.notes)) {
            return this.force == releaseInfo.force;
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Folds each field into a running hash with multiplier 31, in field order. apkSize is
        // reduced to an int by XORing its high and low halves, the same way Long.hashCode does, so
        // equal objects hash alike.
        int i = this.versionCode;
        int iHashCode = this.versionName.hashCode();
        int iHashCode2 = (this.apkUrl.hashCode() + ((iHashCode + (i * 31)) * 31)) * 31;
        long j = this.apkSize;
        return Boolean.hashCode(this.force) + ((this.notes.hashCode() + ((this.sha256.hashCode() + ((iHashCode2 + ((int) (j ^ (j >>> 32)))) * 31)) * 31)) * 31);
    }

    @Override // java.lang.Object
    public final String toString() {
        return "Release(versionCode=" + this.versionCode + ", versionName=" + this.versionName + ", apkUrl=" + this.apkUrl + ", apkSize=" + this.apkSize + ", sha256=" + this.sha256 + ", notes=" + this.notes + ", force=" + this.force + ")";
    }
}
