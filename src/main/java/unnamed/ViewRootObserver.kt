package unnamed

import android.view.View
import android.view.Window
import android.view.WindowManager

/**
 * View root event listener
 */
internal object ViewRootObserver : ViewChangeListener {
  override fun onViewChanged(view: View, attached: Boolean) {
    val rootView = view.rootView
    // Only a root that PhoneWindowDetector recognises counts as an activity or dialog; other
    // windows are classified by their layout title.
    val isPhoneWindowNotPopUp = when {
      rootView in PhoneWindowDetector -> WindowType.PHONE_WINDOW

      else -> (rootView.layoutParams as? WindowManager.LayoutParams)?.let { layoutParams ->
        val title = layoutParams.title
        when {
          title == "Toast" -> {
            // Ignore toasts
            WindowType.TOAST
          }
          title == "Tooltip" -> {
            // Ignore these
            WindowType.TOOLTIP
          }
          // Any title beginning with this prefix counts as a popup, whatever follows it.
          title.startsWith("PopupWindow:") -> {
            WindowType.POPUP_WINDOW
          }
          else -> {
            // Not a popup window, not an activity
            WindowType.UNKNOWN
          }
        }
      } ?: WindowType.UNKNOWN
    }

    // Toast, tooltip and unknown windows get no tracking at all.
    when (isPhoneWindowNotPopUp) {
      WindowType.POPUP_WINDOW -> {
        TouchTargetFinder.reportWindowChange(attached, "popup")
      }
      WindowType.PHONE_WINDOW -> {
        TouchTargetFinder.reportWindowChange(attached, "activity_or_dialog")
        if (attached) {
          // Attach and detach must stay paired, or listeners and candidates pile up on the view.
          OnLayoutHelper.addOnLayoutChangeListener(view, KeyboardVisibilityLambda(TouchTargetFinder.listener))
          TouchTargetFinder.listener.rootViews.addCandidate(view)
        } else {
          OnLayoutHelper.removeOnLayoutChangeListener(view)
          TouchTargetFinder.listener.rootViews.removeCandidate(view)
        }
      }
      else -> {
        // no-op
      }
    }
    // The Window is read by reflection: no field gives null, which is skipped, and the cast
    // fails if the field holds something else.
    val window = rootView.takeIf { it in PhoneWindowDetector }?.let {
      PhoneWindowDetector.windowField.value?.get(it) as Window?
    }
    if (window != null) {
      if (attached) {
        // Handlers are only added on attach and nothing here removes them on detach.
        InputInterceptingCallback.registry[window].touchHandlers.add(TouchHandler)
        InputInterceptingCallback.registry[window].keyHandlers.add(KeyHandler)
      }
    }
  }
}
