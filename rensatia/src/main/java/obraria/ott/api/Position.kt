package obraria.ott.api

/**
 * The type of OttApiV3's dtoLocator. Nothing reads that property yet, so this has no members.
 */
internal class Position
