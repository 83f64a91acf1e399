/*
 * Lets validation ask the player whether a cast receiver id is set.
 */
package ag.obraria.avvplayer.config

/**
 * Answers what the config validation cannot read from the config itself.
 */
internal interface ConfigValidationAdapter {
    fun hasCastReceiverId(): Boolean
}
