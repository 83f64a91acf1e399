package obraria.ott.api.dto.module

import kotlinx.serialization.Serializable
import obraria.ott.api.dto.content.DtoImage
import obraria.ott.api.dto.content.DtoLink
import obraria.ott.api.dto.module.landigpage.DtoLandingPageDevices
import obraria.ott.api.dto.module.landigpage.DtoLandingPageFeatures
import obraria.ott.api.dto.module.landigpage.DtoLandingPageOptions

/**This is entity that represents settings of a module*/
@Serializable
public data class DtoModuleSettings(
    val showTitle: Boolean?,
    val maximumTeaserElements: String?,
    val contentBoxFields: DtoModuleContentBoxFields?,
    val teaserBoxFields: DtoModuleContentBoxFields?,
    val liveStreamBoxFields: DtoModuleContentBoxFields?,
    val logo: String?,
    val backgroundImage: String?,
    val landingPageOptions: Map<String, DtoLandingPageOptions>?,
    val landingPageFeatures: Map<String, DtoLandingPageFeatures>?,
    val landingPageDevices: Map<String, DtoLandingPageDevices>?,
    val showBanner: String?,
    val showContentLaneTitle: Boolean?,
    val showGradientOverlay: Boolean?,
    val link: DtoLink?,
    val imageMobile: DtoImage?,
    val imageDesktop: DtoImage?,
    val imageBigScreen: DtoImage?,
    val textBoxElement: DtoModuleTextBoxElement?
)
