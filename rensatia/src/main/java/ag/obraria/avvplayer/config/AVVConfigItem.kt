package ag.obraria.avvplayer.config

/**
 * Marks one part of an [AVVConfig]; the type parameter names the part itself, so a
 * [ConfigItemParser] can only return the part it was written for.
 */
interface AVVConfigItem<out T>
