package unnamed;

/**
 * A ScreenshotTaker with no members, used where a screenshot taker is required but nothing needs to be provided.
 */
public final class EmptyScreenshotTaker implements ScreenshotTaker {
}
