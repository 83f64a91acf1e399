package us.rensatia.presentation

/**
 * Matches the default key of Navigator.saveData and restoreData, so data saved without a key is
 * found without one.
 */
private const val DefaultKey = "nav_data"
