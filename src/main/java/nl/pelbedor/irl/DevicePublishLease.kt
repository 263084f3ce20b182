package nl.pelbedor.irl

/**
 * Holds a lease for 7 seconds after each allowed observation of protocol 2;
 * any other observation ends it at once.
 */
class DevicePublishLease(private val now: () -> Long) {
    private var expiresAt = 0L

    fun observe(protocol: Int, allowed: Boolean) {
        expiresAt = if (protocol == 2 && allowed) now() + 7_000 else 0
    }

    /**
     * With no observation yet, expiresAt is 0, so the lease reads as expired.
     */
    fun expired(): Boolean = now() >= expiresAt
}
