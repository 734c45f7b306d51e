package com.nornenix.interface_

import org.json.JSONObject

/**
 * Receives the WARESP object of a web service answer. Callers call super first, so it has a body.
 */
interface WebCallback {
    fun WebCallback(jsonObject: JSONObject) {
    }
}
