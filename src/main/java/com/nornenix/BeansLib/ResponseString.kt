package com.nornenix.BeansLib

/**
 * The SDK session, kept from the extras NPHomePage is started with, and the agent's rights (the
 * codes of the services the agent has). The screens read each value as a property or through its
 * getter.
 */
object ResponseString {
    @JvmField var npsesionkey: String = ""
    @JvmField var npacceskey: String = ""
    @JvmField var nplatitude: String = ""
    @JvmField var nplongitue: String = ""
    @JvmField var npurl: String = ""
    @JvmField var npcolour: String = ""
    @JvmField var npappname: String = ""
    @JvmField var npRights: Array<String> = arrayOf()

    @JvmStatic fun getNpsesionkey() = npsesionkey
    @JvmStatic fun getNpacceskey() = npacceskey
    @JvmStatic fun getNplatitude() = nplatitude
    @JvmStatic fun getNplongitue() = nplongitue
    @JvmStatic fun getNpurl() = npurl
    @JvmStatic fun getNpcolour() = npcolour
    @JvmStatic fun getNpappname() = npappname
    @JvmStatic fun getNPRights() = npRights
}
