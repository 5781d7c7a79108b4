package unnamed

/**
 * The Module ScreenshotCapture uses from API 26 on: it adds nothing of its own and captures with
 * Module's drawing of the view.
 */
class EmptyQImpl : Module
