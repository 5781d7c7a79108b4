package ai.literal.core.capture

// Forwards recording events to the service's onRecordingEvent
class RecordingEventReference(val service: CaptureService) : (String) -> Unit {
  /**
   * Lets the capture session report events without holding a direct reference to the service's
   * methods.
   */
  override fun invoke(detail: String) {
    service.onRecordingEvent(detail)
  }
}
