package unnamed

/**
 * Marks screen capture as set up: the engine registers it, and ScreenshotCapture looks it up when
 * built so it fails early without it.
 */
class CaptureComponent
