package obraria.ott.api.domain.content

/**
 * The base type of any OTT data content.
 */
interface OttContent
