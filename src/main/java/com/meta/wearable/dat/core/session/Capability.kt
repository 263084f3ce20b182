package com.meta.wearable.dat.core.session

import com.facebook.debug.log.BLog
import java.io.Closeable
import kotlin.reflect.KClass

/**
 * Base class for device capabilities (features like Camera, Streaming, etc.)
 *
 * Capabilities are features running on top of a DeviceSession that:
 * - Manage their own resources
 * - Implement [Closeable] for unified resource cleanup
 *
 * ## Wrapper Pattern
 *
 * When implementing a Capability that wraps native resources, follow this pattern:
 * 1. Create wrapper class that extends Capability
 * 2. In close(): perform native cleanup, then call super.close() for Capability cleanup
 * 3. Close in reverse order of opening (LIFO - Last In First Out)
 *
 * Example:
 * ```
 * class CameraCapability(
 *     session: DeviceSession,
 *     features: FeatureFactory,
 *     deviceId: String
 * ) : Capability(session) {
 *
 *   val stream = features.createStream(deviceId)
 *   val handler = features.createHandler()
 *
 *   override fun close() {
 *     // 1. Native cleanup (in reverse order)
 *     handler.stop()      // Stop handler first
 *     features.deleteHandler(handler.getNativeHandle())
 *
 *     stream.stop()       // Stop stream
 *     features.deleteStream(stream.getNativeHandle())
 *
 *     // 2. Capability cleanup (calls onClose() and deregisters from the session)
 *     super.close()
 *   }
 * }
 * ```
 *
 * @property parentSession The DeviceSession this capability belongs to
 */
abstract class Capability(internal val parentSession: DeviceSession) : Closeable {

  /** Tracks whether this capability has been terminated. */
  @Volatile private var terminated = false

  private companion object {
    private const val TAG = "DAT:CORE:Capability"
  }

  /**
   * The type of this capability (e.g., CameraCapability::class)
   *
   * Used to deregister from the parent session.
   */
  protected abstract val capabilityType: KClass<*>

  /**
   * Whether this capability has been closed.
   *
   * Subclasses should check this before performing operations on resources.
   */
  protected val isTerminated: Boolean
    get() = terminated

  /**
   * Called during capability cleanup.
   *
   * Subclasses override this to close their owned resources. Called when this capability is
   * terminated.
   *
   * Example:
   * ```
   * override fun onClose() {
   *   stateFlow.value = State.Closed
   *   monitoringJob?.cancel()
   * }
   * ```
   */
  protected abstract fun onClose()

  /**
   * Stop this capability.
   *
   * The default implementation calls terminate() to clean up owned resources.
   */
  open fun stop() {
    // With the default stop(), calling stop() then close(), or the reverse, cleans up only once.
    terminate()
  }

  /**
   * Closes this capability and cleans up resources.
   *
   * Calling it multiple times is safe. Cleanup is triggered via [terminate].
   */
  override fun close() {
    terminate()
  }

  /**
   * Internal cleanup implementation.
   *
   * Consolidates all cleanup logic: tracks terminated state, calls onClose() for subclass resource
   * cleanup, and unregisters from the parent session.
   */
  internal fun terminate() {
    // Only proceed on the first termination
    if (terminated) {
      // A second or later call returns here, so onClose() and removeCapability() are not repeated.
      return
    }
    // Set before onClose() runs, so a close() or stop() called from within onClose() returns
    // early.
    terminated = true
    BLog.d(TAG, "Terminating capability: $capabilityType")
    // Call subclass cleanup (resource teardown).
    // Exceptions are caught so that the capability is always removed from the parent session.
    try {
      // Only Exception is caught; an Error thrown here propagates and skips removeCapability().
      onClose()
    } catch (e: Exception) {
      // Only the message is logged, not the exception object.
      BLog.e(TAG, "Error during capability cleanup: ${e.message}")
    }
    // Deregisters by capabilityType, so it must match the key this capability was added under.
    // Reached even when onClose() throws an Exception.
    parentSession.removeCapability(capabilityType)
  }
}
