package unnamed

/**
 * The ScreenshotTaker ScreenshotCapture uses from API 26 on: it adds nothing of its own and captures with
 * ScreenshotTaker's drawing of the view.
 */
class DefaultScreenshotTaker : ScreenshotTaker
