package unnamed

/**
 * What kind of window a root view belongs to, as ViewRootObserver tells them apart.
 */
enum class WindowType {
    PHONE_WINDOW,
    POPUP_WINDOW,
    TOAST,
    TOOLTIP,
    /**
     * For a root view that fits none of the other kinds.
     */
    UNKNOWN
}
