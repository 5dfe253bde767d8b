/*
 * Holds update details (a must-update flag, version id, download URL and body) as nullable
 * strings.
 */
package com.core.model

class VersionInfo {

    var mustUpdate
            : String? = null
    var versionId
            : String? = null
    var downloadUrl
            : String? = null
    var versionBody
            : String? = null
}
