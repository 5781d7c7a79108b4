package unnamed

/**
 * How a [BlobUploader] reports the PUT of a file: [onProgress] gets the share of the body written
 * so far as a 0–100 percentage, once for each new value.
 */
class UploadSettings(val onProgress: (progress: Int) -> Unit)
