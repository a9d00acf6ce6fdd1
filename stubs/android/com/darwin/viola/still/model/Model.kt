// Stand-in for the result types of Viola face detection (com.darwin.viola.still), not served here.
package com.darwin.viola.still.model

data class Result(val faceCount: Int)

enum class FaceDetectionError { NO_FACE_DETECTED }
