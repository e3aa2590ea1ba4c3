/*
 * Holds a nullable title and subtitle; as a plain class, instances compare by reference.
 */
package com.ixronor.videoplayer.models

class ModelProperties(
    var title: String?,
    var subtitle: String?
)
