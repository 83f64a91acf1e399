/*
 * Converts an EPG response into EpgDataModel: one bundle model per response bundle, each holding
 * its channels, a copy of its categories and its programs. Missing bundle, channel and program
 * lists become empty lists; categories stay unset when absent. Program dates go through
 * getFormattedDate, and a program whose conversion throws is left out while the rest of its bundle
 * is kept.
 */
package com.drabelix.dal.mapper;

import com.drabelix.dal.model.epg.EpgChannelBundleModel;
import com.drabelix.dal.model.epg.EpgChannelModel;
import com.drabelix.dal.model.epg.EpgDataModel;
import com.drabelix.dal.model.epg.EpgEpisodeNumModel;
import com.drabelix.dal.model.epg.EpgProgramModel;
import com.drabelix.dal.model.pagelayout.PageLayoutCategory;
import com.drabelix.sinclairapi.data.response.epg.EpgCategoryModel;
import com.drabelix.sinclairapi.data.response.epg.EpgChannel;
import com.drabelix.sinclairapi.data.response.epg.EpgProgram;
import com.drabelix.sinclairapi.data.response.epg.EpgResponse;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class ApiEpgMapper {

    public static EpgDataModel fromEpgResponse(EpgResponse epgResponse) {
        EpgDataModel epgDataModel = new EpgDataModel();
        List<EpgChannelBundleModel> epgChannelBundleModels = new ArrayList<>();
        if (epgResponse.getEpgResponseBundles() != null) {
            for (EpgResponse.EpgResponseBundle epgResponseBundle : epgResponse.getEpgResponseBundles()) {
                EpgChannelBundleModel epgChannelBundleModel = new EpgChannelBundleModel();

                List<EpgChannelModel> epgChannelModels = new ArrayList<>();
                if (epgResponseBundle.getChannels() != null) {
                    for (EpgChannel epgChannel : epgResponseBundle.getChannels()) {
                        EpgChannelModel epgChannelModel = new EpgChannelModel();
                        epgChannelModel.setChannelId(epgChannel.getChannelId());
                        epgChannelModel.setImageUrl(epgChannel.getIcon());
                        epgChannelModel.setTitle(epgChannel.getName());
                        epgChannelModel.setChannelNumber(epgChannel.getChannelNumber());
                        epgChannelModel.setChannelCategories(epgChannel.getCategories());
                        epgChannelModel.setRestrictionModels(ApiTeaserMapper.fromRestrictions(epgChannel.getRestriction()));
                        epgChannelModels.add(epgChannelModel);
                    }
                }
                epgChannelBundleModel.setEpgChannelModels(epgChannelModels);

                if (epgResponseBundle.getCategories() != null) {
                    // Copied into a new list, so later changes to the response's list do not reach
                    // the model.
                    List<EpgCategoryModel> epgCategories = new ArrayList<>(epgResponseBundle.getCategories());
                    epgChannelBundleModel.setEpgCategoryModels(epgCategories);
                }

                // Every program in the bundle gets the first channel's id, or an empty id when the
                // bundle has no channels; ids of later channels are never used for programs.
                String channelId = epgChannelModels.size() > 0 ? epgChannelModels.get(0).getChannelId() : "";
                List<EpgProgramModel> epgProgramModels = new ArrayList<>();
                if (epgResponseBundle.getPrograms() != null) {
                    for (EpgProgram epgProgram : epgResponseBundle.getPrograms()) {
                        EpgProgramModel epgProgramModel = new EpgProgramModel();

                        // Boolean.parseBoolean gives true only for "true" in any letter case; null
                        // or any other text gives false.
                        epgProgramModel.setLiveProgram(Boolean.parseBoolean(epgProgram.isLiveProgram()));

                        epgProgramModel.setChannelId(channelId);
                        // A program without a title is skipped; the rest of the bundle is kept.
                        if (epgProgram.getTitle() == null) {
                            continue;
                        }
                        epgProgramModel.setTitle(epgProgram.getTitle().getValue());
                        if (epgProgram.getCategory() != null) {
                            // The list is created only when a category is present, so programs
                            // without one keep whatever default the model has.
                            epgProgramModel.setTeaserCategory(new ArrayList<PageLayoutCategory>());
                            if (epgProgram.getCategory() != null) {
                                for (EpgProgram.LangValue categoryItem : epgProgram.getCategory().getCategories()) {
                                    epgProgramModel.getTeaserCategory().add(PageLayoutCategory.valueFor(categoryItem.getValue()));
                                }
                            }
                        }
                        // Everything that can throw for a single program sits here: date parsing,
                        // a null description and the episode loop.
                        try {
                            epgProgramModel.setStartTime(getFormattedDate(epgProgram.getStartDate()));
                            epgProgramModel.setDescription(epgProgram.getDescription().getValue());
                            epgProgramModel.setEndTime(getFormattedDate(epgProgram.getEndDate()));
                            if (epgProgram.getEpisodeId() != null) {
                                epgProgramModel.setEpisodeModels(new ArrayList<>());
                                for (EpgProgram.SystemValue episode : epgProgram.getEpisodeId()) {
                                    EpgEpisodeNumModel epgEpisodeNum = new EpgEpisodeNumModel();
                                    epgEpisodeNum.setSystem(episode.getSystem());
                                    epgEpisodeNum.setValue(episode.getValue());
                                    epgProgramModel.getEpisodeModels().add(epgEpisodeNum);
                                }
                            }

                            // Added only as the last step of the try, so a program that throws
                            // anywhere above never reaches the list half-filled.
                            epgProgramModels.add(epgProgramModel);
                        } catch (RuntimeException re) {
                            //this might ignore some of the values
                            //most certainly it will only ignore the one that failed parsing
                        }
                    }
                }
                epgChannelBundleModel.setEpgProgramModels(epgProgramModels);
                epgChannelBundleModels.add(epgChannelBundleModel);
            }
        }
        epgDataModel.setEpgChannelBundleModels(epgChannelBundleModels);

        return epgDataModel;
    }

    /**
     * Tries a pattern with a zone offset first, then a 14-digit compact form read as UTC; failures
     * on either path leave as a RuntimeException.
     */
    private static Date getFormattedDate(String dateString) throws RuntimeException {
        // A new formatter on each call means no SimpleDateFormat instance, which is not
        // thread-safe, is shared between calls.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault());
        try {
            // The Z letter expects a zone such as +0000 after the seconds; text without one throws
            // ParseException and goes to the fallback.
            Date newDate = df.parse(dateString);
            return newDate;
        } catch (ParseException e) {
            //fall back to the compact yyyyMMddHHmmss form, read as UTC
            df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
            //remove a " GMT" postfix if present
            dateString = dateString.replace(" GMT", "");
            // Digits are read by position: 0-4 year, 4-6 month, 6-8 day, 8-10 hour, 10-12 minute,
            // 12-14 second; a string shorter than 14 characters makes substring throw
            // StringIndexOutOfBoundsException, which the caller's catch handles.
            String year = dateString.substring(0, 4);
            String month = dateString.substring(4, 6);
            String day = dateString.substring(6, 8);
            String hour = dateString.substring(8, 10);
            String minute = dateString.substring(10, 12);
            String second = dateString.substring(12, 14);
            try {
                // Without this the fields would be read in the device's default time zone; with
                // it, the digits stand for UTC wherever the device is.
                df.setTimeZone(TimeZone.getTimeZone("UTC"));
                // The pieces are rejoined with dashes, T and colons to fit the pattern above;
                // lenient parsing means a month of 13 rolls into the next year instead of failing.
                return df.parse(year + "-" + month + "-" + day + "T" + hour + ":" + minute + ":" + second);
            } catch (ParseException ex) {
                // Wrapping the ParseException means getFormattedDate only fails with a
                // RuntimeException, which fromEpgResponse catches per program.
                throw new RuntimeException("Incorrect date parsing, error:" + ex.getMessage());
            }
        }
    }


}
