/*
 * Declares a parameterless marker annotation for classes, kept at runtime so reflection can detect
 * it.
 */
package com.ixronor.videoplayer.core

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class ExportedReceiver()
