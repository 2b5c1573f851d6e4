/*
 * Gathers 26 string values describing the app build, device, af-prefixed fields, longItude and
 * latItude, a token and blackBox data. Gson maps each property to the key in its @SerializedName,
 * so a Kotlin name can change without changing its key; the key for Accept keeps its capital A.
 * Only platform, blackBoxPid, blackBoxAppId and innerVersionCode have defaults, and Kotlin callers
 * must pass every other value. equals, hashCode and toString all walk the fields in declaration
 * order.
 */
package unnamed

import com.google.gson.annotations.SerializedName

class WebHeader(

    @SerializedName("Accept")
    val  Accept: String,

    @SerializedName("appVersion")
    val  appVersion: String,

    @SerializedName("systemVersion")
    val  systemVersion: String,

    @SerializedName("platform")
    val platform: String = "1",

    @SerializedName("device")
    val  device: String,

    @SerializedName("token")
    val  token: String,

    @SerializedName("channel")
    val channel: String,

    @SerializedName("cid")
    val  cid: String,

    @SerializedName("gitBranch")
    val  gitBranch: String,

    @SerializedName("gitHash")
    val  gitHash: String,

    @SerializedName("gitCommitCount")
    val  gitCommitCount: String,

    @SerializedName("deviceIdentify")
    val  deviceIdentify: String,

    @SerializedName("afMediaSource")
    val  afMediaSource: String,

    @SerializedName("afCampaign")
    val  afCampaign: String,

    @SerializedName("afChannel")
    val afChannel: String,

    @SerializedName("afStatus")
    val  afStatus: String,

    @SerializedName("afInstallTime")
    val  afInstallTime: String,

    @SerializedName("afCampaignId")
    val  afCampaignId: String,

    @SerializedName("afId")
    val  afId: String,

    @SerializedName("longItude")
    val  longItude: String,

    @SerializedName("latItude")
    val  latItude: String,

    @SerializedName("androidId")
    val  androidId: String,

    @SerializedName("blackBox")
    val  blackBox: String,

    @SerializedName("blackBoxPid")
    val  blackBoxPid: String = "opay",

    @SerializedName("blackBoxAppId")
    val  blackBoxAppId: String = "opay_and",

    @SerializedName("innerVersionCode")
    val  innerVersionCode: String="105"

){
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is WebHeader) {
            return false
        }
        val j:WebHeader = other
        // Compares every field as an exact string, starting with Accept. It returns false at the
        // first difference, so later fields are not read once one differs.
        if (this.Accept != j.Accept) {
            return false
        }
        if (this.appVersion != j.appVersion) {
            return false
        }
        if (this.systemVersion != j.systemVersion) {
            return false
        }
        // platform is compared like any other field, so a header built with the default "1"
        // differs from one given any other platform string.
        if (this.platform != j.platform) {
            return false
        }
        if (this.device != j.device) {
            return false
        }
        // The token takes part in equality, so two headers that differ only in token are unequal.
        if (this.token != j.token) {
            return false
        }
        if (this.channel != j.channel) {
            return false
        }
        if (this.cid != j.cid) {
            return false
        }
        if (this.gitBranch != j.gitBranch) {
            return false
        }
        if (this.gitHash != j.gitHash) {
            return false
        }
        if (this.gitCommitCount != j.gitCommitCount) {
            return false
        }
        if (this.deviceIdentify != j.deviceIdentify) {
            return false
        }
        // The seven af-prefixed fields follow one after another, and all of them must match.
        if (this.afMediaSource != j.afMediaSource) {
            return false
        }
        if (this.afCampaign != j.afCampaign) {
            return false
        }
        if (this.afChannel != j.afChannel) {
            return false
        }
        if (this.afStatus != j.afStatus) {
            return false
        }
        if (this.afInstallTime != j.afInstallTime) {
            return false
        }
        if (this.afCampaignId != j.afCampaignId) {
            return false
        }
        if (this.afId != j.afId) {
            return false
        }
        // Coordinates are compared as text, not as numbers, so "6.5" and "6.50" are unequal.
        if (this.longItude != j.longItude) {
            return false
        }
        if (this.latItude != j.latItude) {
            return false
        }
        if (this.androidId != j.androidId) {
            return false
        }
        if (this.blackBox != j.blackBox) {
            return false
        }
        // Fields filled from defaults still count, so a header with an overridden blackBoxPid is
        // unequal to one that kept the default.
        if (this.blackBoxPid != j.blackBoxPid) {
            return false
        }
        if (this.blackBoxAppId != j.blackBoxAppId) {
            return false
        }
        if (this.innerVersionCode != j.innerVersionCode) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Starts from Accept's hash, then for each later field multiplies by 31 and adds that
        // field's hash, letting Int overflow wrap. Reordering these lines changes every hash
        // value, but equal headers still hash alike as long as all 26 fields stay in.
        var hash = this.Accept.hashCode()
        hash = hash * 31 + this.appVersion.hashCode()
        hash = hash * 31 + this.systemVersion.hashCode()
        // The default platform "1" hashes to 49, the character code of '1', so a default platform
        // adds 49 at this step.
        hash = hash * 31 + this.platform.hashCode()
        hash = hash * 31 + this.device.hashCode()
        hash = hash * 31 + this.token.hashCode()
        hash = hash * 31 + this.channel.hashCode()
        hash = hash * 31 + this.cid.hashCode()
        hash = hash * 31 + this.gitBranch.hashCode()
        hash = hash * 31 + this.gitHash.hashCode()
        hash = hash * 31 + this.gitCommitCount.hashCode()
        hash = hash * 31 + this.deviceIdentify.hashCode()
        hash = hash * 31 + this.afMediaSource.hashCode()
        hash = hash * 31 + this.afCampaign.hashCode()
        hash = hash * 31 + this.afChannel.hashCode()
        hash = hash * 31 + this.afStatus.hashCode()
        hash = hash * 31 + this.afInstallTime.hashCode()
        hash = hash * 31 + this.afCampaignId.hashCode()
        hash = hash * 31 + this.afId.hashCode()
        hash = hash * 31 + this.longItude.hashCode()
        hash = hash * 31 + this.latItude.hashCode()
        hash = hash * 31 + this.androidId.hashCode()
        hash = hash * 31 + this.blackBox.hashCode()
        hash = hash * 31 + this.blackBoxPid.hashCode()
        hash = hash * 31 + this.blackBoxAppId.hashCode()
        // The last field is added without a further multiply, following the same pattern as the
        // other models.
        return hash * 31 + this.innerVersionCode.hashCode()
    }

    override fun toString(): String {
        // Prints every field as name=value in declaration order, token and blackBox included, with
        // no value masked.
        return (((((((((((((((((((((((((("WebHeader(Accept=" + this.Accept) + ", appVersion=" + this.appVersion) + ", systemVersion=" + this.systemVersion) + ", platform=" + this.platform) + ", device=" + this.device) + ", token=" + this.token) + ", channel=" + this.channel) + ", cid=" + this.cid) + ", gitBranch=" + this.gitBranch) + ", gitHash=" + this.gitHash) + ", gitCommitCount=" + this.gitCommitCount) + ", deviceIdentify=" + this.deviceIdentify) + ", afMediaSource=" + this.afMediaSource) + ", afCampaign=" + this.afCampaign) + ", afChannel=" + this.afChannel) + ", afStatus=" + this.afStatus) + ", afInstallTime=" + this.afInstallTime) + ", afCampaignId=" + this.afCampaignId) + ", afId=" + this.afId) + ", longItude=" + this.longItude) + ", latItude=" + this.latItude) + ", androidId=" + this.androidId) + ", blackBox=" + this.blackBox) + ", blackBoxPid=" + this.blackBoxPid) + ", blackBoxAppId=" + this.blackBoxAppId) + ", innerVersionCode=" + this.innerVersionCode.toString()) + ")"
    }
}
