package com.drabelix.dal.mapper;

import com.drabelix.dal.model.pagelayout.ApiPageModel;
import com.drabelix.dal.model.teaser.ApiTeaserModel;
import com.drabelix.dal.model.teaser.ApiTeaserResponseModel;
import com.drabelix.dal.model.teaser.TeaserRestrictionModel;
import com.drabelix.dal.model.teaser.TeaserStatusModel;
import com.drabelix.dal.model.teaser.TeaserThumbnail;
import com.drabelix.sinclairapi.data.response.common.ParsedChildComponent;
import com.drabelix.sinclairapi.data.response.common.ParsedComponent;
import com.drabelix.sinclairapi.data.response.common.ParsedComponent.Content.Restriction;
import com.drabelix.sinclairapi.data.response.common.ParsedComponent.Content.Thumbnail;
import com.drabelix.sinclairapi.data.response.common.ParsedComponent.ParsedItem;
import com.drabelix.sinclairapi.data.response.common.ParsedComponent.ParsedItem.Status;
import com.drabelix.sinclairapi.data.response.search.SearchContentResponse;
import com.drabelix.sinclairapi.data.response.show.TeaserResponse;
import com.drabelix.sinclairapi.data.response.teaser.ParsedPageComponent;
import com.drabelix.sinclairapi.data.response.teaser.ParsedTeaserResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Maps parsed API responses into teaser, restriction, status and thumbnail models. All methods are
 * static and keep no state.
 */
public class ApiTeaserMapper {

	/**
	 * These constants are the case labels in fillMediumDependentData and must match the medium
	 * strings sent by the API exactly.
	 */
	private static final String document = "document";
	private static final String image = "image";
	private static final String video = "video";

	/**
	 * this method is called from specific medium related methods to fill some
	 * Data that may differ between things like text/video/image
	 *
	 * @param parsedItem
	 *            the parsed item originating from the API
	 * @param apiTeaserModel
	 *            the model to fill
	 */
	protected static void fillMediumDependentData(ParsedItem parsedItem, ApiTeaserModel apiTeaserModel) {
		apiTeaserModel.setContentMedium(parsedItem.getMedium());
		// A null medium throws a NullPointerException here, because switching on a String calls
		// hashCode on it.
		switch (parsedItem.getMedium()) {
		// A document keeps its url in documentUrl, so videoUrl is cleared even though a DAI url
		// may still be set.
		case document:
			apiTeaserModel.setTeaserThumbnails(thumbnailsFromItem(parsedItem));
			apiTeaserModel.setDocumentUrl(parsedItem.getUrl());
			apiTeaserModel.setVideoUrl(null);
			apiTeaserModel.setVideoDaiUrl(parsedItem.getUrlDai());
			apiTeaserModel.setLogo(fromThumbnail(parsedItem.getLogo()));
			break;
		// An image gets no logo and no documentUrl, so a model reused from another medium keeps
		// its earlier values for those.
		case image:
			apiTeaserModel.setTeaserThumbnails(thumbnailsFromItem(parsedItem));
			apiTeaserModel.setVideoUrl(null);
			apiTeaserModel.setVideoDaiUrl(null);
			break;
		case video:
			apiTeaserModel.setTeaserThumbnails(thumbnailsFromItem(parsedItem));
			apiTeaserModel.setVideoUrl(parsedItem.getUrl());
			apiTeaserModel.setVideoDaiUrl(parsedItem.getUrlDai());
			apiTeaserModel.setLogo(fromThumbnail(parsedItem.getLogo()));
			break;
		// An unknown medium is handled the same as a document.
		default:
			apiTeaserModel.setTeaserThumbnails(thumbnailsFromItem(parsedItem));
			apiTeaserModel.setDocumentUrl(parsedItem.getUrl());
			apiTeaserModel.setVideoUrl(null);
			apiTeaserModel.setVideoDaiUrl(parsedItem.getUrlDai());
			apiTeaserModel.setLogo(fromThumbnail(parsedItem.getLogo()));
		}
	}

	/**
	 * builds a list of related teaser models from the items in the parsedComponents
	 *
	 * @param parsedComponents the child components holding the items
	 * @return the list of mapped teaser models
	 */
	public static List<ApiTeaserModel> fromChildComponentsItems(List<ParsedChildComponent> parsedComponents) {
		List<ApiTeaserModel> related = new ArrayList<>();

		// A null list throws here, and a child whose item is null adds a null entry to the result.
		for (ParsedChildComponent parsedComponent : parsedComponents) {
			related.add(fromParsedItem(parsedComponent.getParsedComponent().getItem()));
		}

		return related;
	}

	/**
	 * builds an ApiTeaserModel from a parsed item from the API
	 * 
	 * @param parsedItem the ParsedItem to map
	 * @return a new ApiTeaserModel with the values from the ParsedItem
	 */
	public static ApiTeaserModel fromParsedItem(ParsedItem parsedItem) {
		// A null item gives null rather than an empty model, so the list builders can contain null
		// entries.
		if (parsedItem == null) {
			return null;
		}
		ApiTeaserModel apiTeaserModel = new ApiTeaserModel();

		// The item title wins when it is non-empty; otherwise the content's media title is used,
		// which may itself be null.
		if (parsedItem.getTitle() != null && !parsedItem.getTitle().isEmpty()) {
			apiTeaserModel.setTitle(parsedItem.getTitle());
		} else if (parsedItem.getContent() != null) {
			apiTeaserModel.setTitle(parsedItem.getContent().getMediaTitle());
		}
		if (parsedItem.getDescription() != null && !parsedItem.getDescription().isEmpty()) {
			apiTeaserModel.setSummary(parsedItem.getDescription());
		} else if (parsedItem.getContent() != null) {
			apiTeaserModel.setSummary(parsedItem.getContent().getMediaDescription());
		}
		if (parsedItem.getContent() != null) {
			apiTeaserModel.setStreamType(parsedItem.getContent().getExpression());
			apiTeaserModel.setDurationSec(parsedItem.getContent().getDuration());
			apiTeaserModel.setAttribution(parsedItem.getContent().getAttribution());
			// Boolean.parseBoolean treats null and anything other than "true" (case ignored) as
			// false.
			apiTeaserModel.setLive(Boolean.parseBoolean(parsedItem.getContent().getIsLive()));
			apiTeaserModel.setChannelIdent(parsedItem.getContent().getIdent());
			apiTeaserModel.setAction(parsedItem.getContent().getAction());
			apiTeaserModel.setActionValue(parsedItem.getContent().getActionValue());
			if (parsedItem.getContent().getActionConfig() != null) {
				apiTeaserModel.setAdditionalValue(parsedItem.getContent().getActionConfig().getCity());
			}
			if (parsedItem.getContent().getSinclairDrm() != null && !parsedItem.getContent().getSinclairDrm().isEmpty()) {
				apiTeaserModel.setDrmMetdata(parsedItem.getContent().getSinclairDrm());
			}
			if (parsedItem.getContent().getSinclairDrmUrl() != null && !parsedItem.getContent().getSinclairDrmUrl().isEmpty()) {
				apiTeaserModel.setDrmUrl(parsedItem.getContent().getSinclairDrmUrl());
			}

			// The ad links are URL-decoded as UTF-8, so "%3D" becomes "=" and "+" becomes a space.
			// Every JVM supports UTF-8, so the catch should not run.
			try {
				if (parsedItem.getContent().getAdPreroll() != null) {
					apiTeaserModel.setAdPrerollLink(URLDecoder.decode(parsedItem.getContent().getAdPreroll(), "utf-8"));
				}
				if (parsedItem.getContent().getAdMidroll() != null) {
					if (parsedItem.getContent().getAdMidroll().getContent() != null) {
						apiTeaserModel.setAdMidrollLink(
								URLDecoder.decode(parsedItem.getContent().getAdMidroll().getContent(), "utf-8"));
					}
					apiTeaserModel.setAdMidrollBreaks(parsedItem.getContent().getAdMidroll().getBreaks());
				}
				if (parsedItem.getContent().getAdPostroll() != null) {
					apiTeaserModel.setAdPostrollLink(URLDecoder.decode(parsedItem.getContent().getAdPostroll(), "utf-8"));
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		// A status on the item takes priority over one on its content; if both are missing, status
		// stays unset.
		if (parsedItem.getStatus() != null) {
			apiTeaserModel.setStatus(fromStatus(parsedItem.getStatus()));
		} else if ((parsedItem.getContent() != null) && (parsedItem.getContent().getStatus() != null)) {
			apiTeaserModel.setStatus(fromStatus(parsedItem.getContent().getStatus()));
		}
		apiTeaserModel.setContentType(parsedItem.getCategory());
		apiTeaserModel.setPublished(parsedItem.getPubDate());
		// The guid must not be null, because this line dereferences it without a check.
		apiTeaserModel.setId(parsedItem.getGuid().getContent());
		apiTeaserModel.setLink(parsedItem.getLink());
		apiTeaserModel.setScheme(parsedItem.getScheme());
		apiTeaserModel.setLinkType(parsedItem.getLinkType());
		apiTeaserModel.setTeaserRestrictionModels(fromRestrictions(
				parsedItem.getContent() != null ? parsedItem.getContent().getRestriction() : null));

		// This runs last, so the medium-specific values overwrite anything set above.
		fillMediumDependentData(parsedItem, apiTeaserModel);
		return apiTeaserModel;
	}

	/**
	 * builds a List of ApiTeaserResponseModels from the related
	 * ParsedTeaserResponse
	 * 
	 * @param parsedTeaserResponse
	 * @return the list of ApiTeaserResponseModels
	 */
	public static List<ApiTeaserResponseModel> fromParsedTeaserResponses(ParsedTeaserResponse parsedTeaserResponse) {
		List<ApiTeaserResponseModel> apiTeaserResponseModels = new ArrayList<ApiTeaserResponseModel>();
		// Null input gives null, not an empty list, so callers must check for null.
		if (parsedTeaserResponse == null || parsedTeaserResponse.getParsedPageComponent() == null) {
			return null;
		}
		for (ParsedPageComponent componentResponse : parsedTeaserResponse.getParsedPageComponent()) {
			ApiTeaserResponseModel apiTeaserResponseModel = new ApiTeaserResponseModel();
			// A component without its own id falls back to the channel id, and is skipped if
			// neither exists. A null parsed channel throws here.
			if (componentResponse.getId() == null) {
				if (parsedTeaserResponse.getParsedChannel().getId() != null) {
					apiTeaserResponseModel.setId(parsedTeaserResponse.getParsedChannel().getId());
				} else {
					continue;
				}
			} else {
				apiTeaserResponseModel.setId(componentResponse.getId());
			}
			List<ApiTeaserModel> apiTeaserModels = new ArrayList<>();

			for (ParsedComponent parsedComponent : componentResponse.getParsedComponent()) {
				if (parsedComponent == null) {
					continue;
				}
				apiTeaserModels.add(fromParsedItem(parsedComponent.getItem()));
			}

			apiTeaserResponseModel.setApiTeaserModels(apiTeaserModels);
			apiTeaserResponseModels.add(apiTeaserResponseModel);
		}
		return apiTeaserResponseModels;
	}

	/**
	 * builds a restriction models from its related parsed object
	 * 
	 * @param parsedRestrictions the parsed restriction of the item
	 * @return the mapped teaser restriction model
	 */
	public static TeaserRestrictionModel fromRestriction(Restriction parsedRestrictions) {
		// The argument must not be null; a null element in the list throws here.
		TeaserRestrictionModel restrictionModel = new TeaserRestrictionModel();
		restrictionModel.setType(parsedRestrictions.getType());
		restrictionModel.setContent(parsedRestrictions.getContent());
		restrictionModel.setRelationship(parsedRestrictions.getRelationship());

		return restrictionModel;
	}

	/**
	 * builds a list of restriction models from its related parsed object
	 * 
	 * @param parsedRestrictions
	 * @return the list of mapped teaser restriction models
	 */
	public static List<TeaserRestrictionModel> fromRestrictions(List<Restriction> parsedRestrictions) {
		List<TeaserRestrictionModel> restrictionModels = new ArrayList<TeaserRestrictionModel>();
		// A missing list gives an empty list, so the model never holds null restrictions.
		if (parsedRestrictions == null) {
			return restrictionModels;
		}

		for (Restriction parsedRestriction : parsedRestrictions) {
			restrictionModels.add(fromRestriction(parsedRestriction));
		}

		return restrictionModels;
	}

	/**
	 * builds a List of ApiTeaserModels from the components of a
	 * SearchContentResponse
	 * 
	 * @param response the search response from the API
	 * @return the list of ApiTeaserModels
	 */
	public static List<ApiTeaserModel> fromSearchContentResponse(SearchContentResponse response) {
		List<ApiTeaserModel> apiTeaserModels = new ArrayList<>();
		// Null input gives null, while a response with no components gives an empty list.
		if (response == null || response.getParsedComponents() == null) {
			return null;
		}

		for (ParsedComponent parsedComponent : response.getParsedComponents()) {
			if (parsedComponent == null) {
				continue;
			}
			apiTeaserModels.add(fromParsedItem(parsedComponent.getItem()));
		}

		return apiTeaserModels;
	}

	/**
	 * builds a status model from its related parsed object
	 * 
	 * @param parsedStatus the parsed status of the item
	 * @return the mapped teaser status model
	 */
	public static TeaserStatusModel fromStatus(Status parsedStatus) {
		TeaserStatusModel statusModel = new TeaserStatusModel();

		// A missing status is treated as the "allowed" state.
		if (parsedStatus == null) {
			statusModel.setState("allowed");
			return statusModel;
		}

		if (parsedStatus.getDisplayText() != null) {
			statusModel.setDisplayText(parsedStatus.getDisplayText());
		}
		if (parsedStatus.getReason() != null) {
			statusModel.setReason(parsedStatus.getReason());
		}
		if (parsedStatus.getState() != null) {
			statusModel.setState(parsedStatus.getState());
		}

		return statusModel;
	}

	/**
	 * transforms a TeaserResponse (will be used to display a detailed view for this
	 * element) into an ApiTeaserModel
	 * 
	 * @param teaserResponse the TeaserResponse from the API
	 * @param documentLink   the url that will point to the detail view page for
	 *                       the item
	 * @return the mapped ApiTeaserModel
	 */
	public static ApiTeaserModel fromTeaserResponse(TeaserResponse teaserResponse, String documentLink) {
		// The teaserResponse must not be null.
		ApiTeaserModel item = fromParsedItem(teaserResponse.getParsedItem());
		if (item == null) {
			return null;
		}
		if (teaserResponse.getParsedChannel() != null && teaserResponse.getParsedChannel().getId() != null) {
			item.setSlugId(teaserResponse.getParsedChannel().getId());
		}
		// finalDocument is true when the item has no document url of its own, and the given link
		// is used instead, or when its url equals the given link.
		if (item.getDocumentUrl() != null) {
			if (item.getDocumentUrl().equals(documentLink)) {
				item.setFinalDocument(true);
			}
		} else {
			item.setDocumentUrl(documentLink);
			item.setFinalDocument(true);
		}
		return item;
	}

	/**
	 * builds a thumbnail model from its related parsed object
	 * 
	 * @param parsedThumbnail
	 * @return the mapped thumbnail, or null if there is none
	 */
	public static TeaserThumbnail fromThumbnail(Thumbnail parsedThumbnail) {
		if (parsedThumbnail == null) {
			return null;
		}
		TeaserThumbnail teaserThumbnail = new TeaserThumbnail();
		teaserThumbnail.setUrl(parsedThumbnail.getUrl());
		teaserThumbnail.setText(parsedThumbnail.getText());
		// Non-numeric dimensions fall back to 1. If the width parses but the height does not, the
		// parsed width is kept and the height stays 1; for example, "640" and "x" give 640 by 1. A
		// null value also throws NumberFormatException and falls back the same way.
		int widthInt = 1;
		int heightInt = 1;
		try {
			widthInt = Integer.parseInt(parsedThumbnail.getWidth());
			heightInt = Integer.parseInt(parsedThumbnail.getHeight());
		} catch (NumberFormatException e) {
			widthInt = 1;
		}
		teaserThumbnail.setWidth(widthInt);
		teaserThumbnail.setHeight(heightInt);
		return teaserThumbnail;
	}

	/**
	 * retrieves the list of related teaser models for a specific document page
	 * (child elements of the components in parsedTeaserResponse) and fills the
	 * given ApiPageModel with the related data
	 * 
	 * @param apiPageModel         the model that will be filled with the data
	 * @param parsedTeaserResponse the response whose components hold the teaser
	 *                             items
	 */
	public static void parseTeaserResponses(ApiPageModel apiPageModel, ParsedTeaserResponse parsedTeaserResponse) {
		if (parsedTeaserResponse == null || parsedTeaserResponse.getParsedPageComponent() == null) {
			return;
		}
		// Each component replaces the previous list, so only the last component's teasers stay on
		// the page model.
		for (ParsedPageComponent componentResponse : parsedTeaserResponse.getParsedPageComponent()) {
			List<ApiTeaserModel> apiTeaserModels = new ArrayList<>();
			for (ParsedComponent parsedComponent : componentResponse.getParsedComponent()) {
				if (parsedComponent == null) {
					continue;
				}
				apiTeaserModels.add(fromParsedItem(parsedComponent.getItem()));
			}
			apiPageModel.setApiTeaserModels(apiTeaserModels);
		}
	}

	/**
	 * builds a list of thumbnail models from the mapped parsed item
	 * 
	 * @param parsedItem
	 * @return the list of mapped thumbnails
	 */
	public static List<TeaserThumbnail> thumbnailsFromItem(ParsedItem parsedItem) {
		List<TeaserThumbnail> thumbnails = new ArrayList<>();
		// Null thumbnail entries add null elements to the result.
		if (parsedItem.getThumbnails() != null) {
			for (Thumbnail thumbnail : parsedItem.getThumbnails()) {
				thumbnails.add(fromThumbnail(thumbnail));
			}
		}
		return thumbnails;
	}
}
