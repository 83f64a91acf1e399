/*
 * Both getters reread their system property on every access, so a later change applies on the next
 * read; a port property that is missing or not an integer gives 53.
 */
package us.rensatia

/**
 * Where the connectivity probe (a TCP connect) goes: the system properties
 * "rensatia.connectivity.probe.host" and "rensatia.connectivity.probe.port" set it, so a run points
 * it at this machine; without them it is the public DNS server that the app probes, port 53.
 */
object ConnectivityProbe {
    val host: String
        get() = System.getProperty("rensatia.connectivity.probe.host") ?: "8.8.8.8"

    val port: Int
        get() = System.getProperty("rensatia.connectivity.probe.port")?.toIntOrNull() ?: 53
}
