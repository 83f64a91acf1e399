/*
 * Description of the content's sports context in which every field is optional and instances come
 * only from Builder. Each Builder setter takes a non-null string and returns the builder for
 * chaining. A field never set stays null, and build copies the current values into a new instance,
 * so one builder can make several objects.
 */
package ag.obraria.avvplayer.player.metadata

import ag.obraria.avvplayer.config.AVVConfigItem

/**
 * Descriptive data about the content (sport, teams, competition...); every field may be missing.
 */
class AVVContentInfo private constructor(
    val sports: String?,
    val organisation: String?,
    val league: String?,
    val competition: String?,
    val season: String?,
    val pool: String?,
    val round: String?,
    val court: String?,
    val gender: String?,
    val stage: String?,
    val division: String?,
    val mediaType: String?,
    val commentator: String?,
    val teamA: String?,
    val teamB: String?
) : AVVConfigItem<AVVContentInfo> {

    /**
     * Setters accept only non-null values, so once a field is set it cannot go back to null on the
     * same builder; a new Builder starts with all fields null.
     */
    class Builder {
        private var sports: String? = null
        private var organisation: String? = null
        private var league: String? = null
        private var competition: String? = null
        private var season: String? = null
        private var pool: String? = null
        private var round: String? = null
        private var court: String? = null
        private var gender: String? = null
        private var stage: String? = null
        private var division: String? = null
        private var mediaType: String? = null
        private var commentator: String? = null
        private var teamA: String? = null
        private var teamB: String? = null

        /**
         * Calling a setter twice keeps the last value; sports("a") followed by sports("b") builds
         * with "b".
         */
        fun sports(sports: String) = apply { this.sports = sports }
        fun organisation(organisation: String) = apply { this.organisation = organisation }
        fun league(league: String) = apply { this.league = league }
        fun competition(competition: String) = apply { this.competition = competition }
        fun season(season: String) = apply { this.season = season }
        fun pool(pool: String) = apply { this.pool = pool }
        fun round(round: String) = apply { this.round = round }
        fun court(court: String) = apply { this.court = court }
        fun gender(gender: String) = apply { this.gender = gender }
        fun stage(stage: String) = apply { this.stage = stage }
        fun division(division: String) = apply { this.division = division }
        fun mediaType(mediaType: String) = apply { this.mediaType = mediaType }
        fun commentator(commentator: String) = apply { this.commentator = commentator }
        fun teamA(teamA: String) = apply { this.teamA = teamA }
        fun teamB(teamB: String) = apply { this.teamB = teamB }

        /**
         * The arguments are positional and all of type String?, so this order must match the
         * constructor; swapping two would still compile and put values in the wrong fields.
         */
        fun build() = AVVContentInfo(
            sports, organisation, league, competition, season, pool, round, court, gender,
            stage, division, mediaType, commentator, teamA, teamB
        )
    }
}
