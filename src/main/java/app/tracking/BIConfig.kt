/*
 * Holds app version, channel, device identifier and membership values that can be read from
 * outside the class but are set only through the nested Builder. Every property has a private
 * setter, so build() is the only code that fills a BIConfig, and it copies each Builder field one
 * to one into a new instance. The Builder's setters return the same Builder so calls can be
 * chained, and any field never set keeps its default of 0, false or null. aBField and compVersion
 * have no Builder setter, so a built instance always holds null and 0 for them.
 */
package app.tracking

class BIConfig {
    /**
     * No Builder method sets this, so every instance from build() has null here.
     */
    var aBField: String? = null
        private set
    
    /**
     * 首次安装安装包版本
     */
    var firstApkVer: Int = 0
        private set
    
    /**
     * 当前安装版本
     */
    var currentApkVer: Int = 0
        private set
    
    /**
     * 当前安装的版本号
     */
    var currentApkVerN: String? = null
        private set
    
    /**
     * app名称
     */
    var appName: String? = null
        private set
    
    /**
     * Private and without a getter, so it shows up only in toString(); build() always copies 0
     * into it because Builder offers no setter for it.
     */
    private var compVersion: Int = 0
    
    /**
     * 主渠道id
     */
    var mainChId: Int = 0
        private set
    
    /**
     * 子渠道id
     */
    var subChId: Int = 0
        private set
    
    /**
     * 安装包主渠道id
     */
    var apkMainChId: Int = 0
        private set
    
    /**
     * 安装包子渠道id
     */
    var apkSubChId: Int = 0
        private set
    
    /**
     * oaid, umengOaid and byteOaid each come from their own Builder method and are stored
     * separately, never merged.
     */
    var oaid: String? = null
        private set
    
    var umengOaid: String? = null
        private set
    
    var byteOaid: String? = null
        private set
    
    /**
     * android id
     */
    var aid: String? = null
        private set
    
    var abi: String? = null
        private set
    
    /**
     * freeVip, isVip and isSVip are independent flags; build() does not check them against each
     * other.
     */
    var freeVip: Boolean = false
        private set
    
    var isVip: Boolean = false
        private set
    
    var isSVip: Boolean = false
        private set
    
    /**
     * 是否是新用户
     */
    var isNewUser: Boolean = false
        private set
    
    var cqid: String? = null
        private set
    
    var uqid: String? = null
        private set
    
    var huaweiTrackId: String? = null
        private set
    
    /**
     * Mutable staging copy of every BIConfig field. A Builder can be reused: each build() call
     * returns a new BIConfig holding the values at that moment.
     */
    class Builder {

        /**
         * These initial values are what build() copies for any field that no with-method has set.
         */
        private var aBField: String? = null
        private var firstApkVer: Int = 0
        private var currentApkVer: Int = 0
        private var currentApkVerN: String? = null
        private var appName: String? = null
        private var compVersion: Int = 0
        private var mainChId: Int = 0
        private var subChId: Int = 0
        private var apkMainChId: Int = 0
        private var apkSubChId: Int = 0
        private var oaid: String? = null
        private var umengOaid: String? = null
        private var byteOaid: String? = null
        private var aid: String? = null
        private var abi: String? = null
        private var freeVip: Boolean = false
        private var isVip: Boolean = false
        private var isSVip: Boolean = false
        private var isNewUser: Boolean = false
        private var cqid: String? = null
        private var uqid: String? = null
        private var huaweiTrackId: String? = null


        /**
         * Each with-method overwrites its field and returns this, so calls chain and a repeated
         * call keeps only the last value.
         */
        fun withFirstApkVer(firstApkVer: Int): Builder {
            this.firstApkVer = firstApkVer
            return this
        }

        fun withCurrentApkVer(currentApkVer: Int): Builder {
            this.currentApkVer = currentApkVer
            return this
        }

        /**
         * The String with-methods take non-null arguments, so a nullable string field is null only
         * if its method was never called.
         */
        fun withCurrentApkVerN(currentApkVerN: String): Builder {
            this.currentApkVerN = currentApkVerN
            return this
        }

        fun withAppName(appName: String): Builder {
            this.appName = appName
            return this
        }

        fun withMainChId(mainChId: Int): Builder {
            this.mainChId = mainChId
            return this
        }

        fun withSubChId(subChId: Int): Builder {
            this.subChId = subChId
            return this
        }

        fun withApkMainChId(apkMainChId: Int): Builder {
            this.apkMainChId = apkMainChId
            return this
        }

        fun withApkSubChId(apkSubChId: Int): Builder {
            this.apkSubChId = apkSubChId
            return this
        }

        fun withOaid(oaid: String): Builder {
            this.oaid = oaid
            return this
        }

        /**
         * The parameter is named oaid, but the value is stored in umengOaid.
         */
        fun withUmengOaid(oaid: String): Builder {
            this.umengOaid = oaid
            return this
        }

        fun withByteOaid(oaid: String): Builder {
            this.byteOaid = oaid
            return this
        }

        /**
         * The Android ID is stored in the field named aid.
         */
        fun withAndroidId(androidId: String): Builder {
            this.aid = androidId
            return this
        }

        fun withAbi(abi: String): Builder {
            this.abi = abi
            return this
        }

        fun withFreeVip(freeVip: Boolean): Builder {
            this.freeVip = freeVip
            return this
        }

        fun withIsVip(isVip: Boolean): Builder {
            this.isVip = isVip
            return this
        }

        fun withIsSVip(isSVip: Boolean): Builder {
            this.isSVip = isSVip
            return this
        }

        fun withIsNewUser(isNewUser: Boolean): Builder {
            this.isNewUser = isNewUser
            return this
        }

        fun withCqid(cqid: String): Builder {
            this.cqid = cqid
            return this
        }

        fun withUqid(uqid: String): Builder {
            this.uqid = uqid
            return this
        }
        
        fun withHuaweiTrackId(huaweiTrackId: String): Builder {
            this.huaweiTrackId = huaweiTrackId
            return this
        }

        /**
         * The private setters can be called here because Builder is nested in BIConfig. Example:
         * Builder().withMainChId(3).withIsVip(true).build() gives mainChId 3, isVip true, subChId
         * 0 and appName null.
         */
        fun build(): BIConfig {
            val biConfig = BIConfig()
            biConfig.aBField = this.aBField
            biConfig.firstApkVer = this.firstApkVer
            biConfig.currentApkVer = this.currentApkVer
            biConfig.currentApkVerN = this.currentApkVerN
            biConfig.appName = this.appName
            biConfig.compVersion = this.compVersion
            biConfig.mainChId = this.mainChId
            biConfig.subChId = this.subChId
            biConfig.apkMainChId = this.apkMainChId
            biConfig.apkSubChId = this.apkSubChId
            biConfig.oaid = this.oaid
            biConfig.umengOaid = this.umengOaid
            biConfig.byteOaid = this.byteOaid
            biConfig.aid = this.aid
            biConfig.abi = this.abi
            biConfig.freeVip = this.freeVip
            biConfig.isVip = this.isVip
            biConfig.isSVip = this.isSVip
            biConfig.isNewUser = this.isNewUser
            biConfig.cqid = this.cqid
            biConfig.uqid = this.uqid
            biConfig.huaweiTrackId = this.huaweiTrackId
            return biConfig
        }
    }

    /**
     * Built by plain string concatenation, so null strings print as "null"; only aBField is
     * wrapped in single quotes, and cqid, uqid and huaweiTrackId are left out.
     */
    override fun toString(): String {
        return "BIConfig{" +
                "aBField='" + aBField + '\''.toString() +
                ", firstApkVer=" + firstApkVer +
                ", currentApkVer=" + currentApkVer +
                ", currentApkVerN=" + currentApkVerN +
                ", appName=" + appName +
                ", compVersion=" + compVersion +
                ", mainChId=" + mainChId +
                ", subChId=" + subChId +
                ", apkMainChId=" + apkMainChId +
                ", apkSubChId=" + apkSubChId +
                ", oaid=" + oaid +
                ", umengOaid=" + umengOaid +
                ", byteOaid=" + byteOaid +
                ", aid=" + aid +
                ", abi=" + abi +
                ", freeVip=" + freeVip +
                ", isVip=" + isVip +
                ", isSVip=" + isSVip +
                ", isNewUser=" + isNewUser +
                '}'.toString()
    }
}
