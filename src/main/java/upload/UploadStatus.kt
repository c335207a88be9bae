/*
 * One value for each stage of a picture upload: started, success, and three kinds of failure.
 */
package upload

/** Where an upload of a user's picture stands. */
enum class UploadStatus {
    STARTED,
    SUCCESS,
    FAILED_NO_USER,
    FAILED_DISK_ACCESS,
    UPLOAD_FAILED
}
