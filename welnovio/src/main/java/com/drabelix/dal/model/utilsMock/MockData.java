/*
 * Supplies a fixed set of sample dashboard entries without any real data source.
 * getDashboardItemData builds twelve DashboardItemData objects, and for each one it calls
 * getRandomImageUrl to pick one of eight image links at random. Nothing is cached or shared
 * between calls, so every call returns a fresh list with the same texts and ids but possibly
 * different images.
 */
package com.drabelix.dal.model.utilsMock;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

@SuppressWarnings("unused")
public class MockData {
    /**
     * Returns a new mutable ArrayList on each call, so callers may add or remove items without
     * affecting later calls. The entries form three groups of four that reuse the same titles and
     * subtitles, but every reference id is distinct, so ids can serve as keys. With twelve items
     * and only eight images, at least two items always share an image.
     */
    public static List<DashboardItemData> getDashboardItemData() {
        List<DashboardItemData> dashboardItemData = new ArrayList<>();

        // Both label strings, "OTTLive" and "OTTPlus", appear in every group of four, in no fixed
        // order.
        dashboardItemData.add(new DashboardItemData("dsad3-3294dsfd-32442", "Phasellus vel placerat sapien.", "958 videos", getRandomImageUrl(), "OTTLive"));
        dashboardItemData.add(new DashboardItemData("dasdsk-392jff-mkslsd", "Item2", "951 videos", getRandomImageUrl(), "OTTLive"));
        dashboardItemData.add(new DashboardItemData("mnbvmnv-fdg54-sdf34v", "Item3", "5 videos", getRandomImageUrl(), "OTTPlus"));
        dashboardItemData.add(new DashboardItemData("mzmczpp-hjdag-324cf", "Item4", "191 videos", getRandomImageUrl(), "OTTLive"));

        dashboardItemData.add(new DashboardItemData("dsasdad3-3294dsfd-32442", "Phasellus vel placerat sapien.", "958 videos", getRandomImageUrl(), "OTTPlus"));
        dashboardItemData.add(new DashboardItemData("dasdsk-392jfdsf-mkslsd", "Item2", "951 videos", getRandomImageUrl(), "OTTPlus"));
        dashboardItemData.add(new DashboardItemData("mnbvmnv-fdg54-sdfdsa34v", "Item3", "5 videos", getRandomImageUrl(), "OTTLive"));
        dashboardItemData.add(new DashboardItemData("mzmczvxpp-hjvxdag-324dsacf", "Item4", "191 videos", getRandomImageUrl(), "OTTPlus"));


        dashboardItemData.add(new DashboardItemData("dsadzx3-3294dsadsfd-32442", "Phasellus vel placerat sapien.", "958 videos", getRandomImageUrl(), "OTTPlus"));
        dashboardItemData.add(new DashboardItemData("dasxzxzdsk-392jxzcff-mkslsd", "Item2", "951 videos", getRandomImageUrl(), "OTTPlus"));
        dashboardItemData.add(new DashboardItemData("mnbvmnv-fdg54-sddsf34v", "Item3", "5 videos", getRandomImageUrl(), "OTTLive"));
        dashboardItemData.add(new DashboardItemData("mzmczppsd-hjdag-324vdscf", "Item4", "191 videos", getRandomImageUrl(), "OTTPlus"));

        return dashboardItemData;
    }

    /**
     * Rebuilds the eight-entry list and a new Random on every call; nextInt(size) returns 0 to 7
     * with equal chance, e.g. 3 selects the fourth URL. The bound is read from the list, so adding
     * a URL widens the range with no other change.
     */
    private static String getRandomImageUrl() {
        List<String> imageUrls = new ArrayList<>();
        imageUrls.add("http://static-19.media-cdn.example/resources/media/1b56653b-de5d-437a-a25e-f4f3310ea620-large16x9_GettyImages633932346.jpg?1486345683962");
        imageUrls.add("http://static-36.media-cdn.example/resources/media/13cae961-0813-4cdf-84a3-c68771ff4c75-large16x9_poster_e2008407daca4b0881d7de9e75327c59.jpg?1486333722098");
        imageUrls.add("http://static-26.media-cdn.example/resources/media/f0d15814-5830-456b-a464-0fafc7a5420f-large16x9_AP_16268522426687.jpg?1486321399153");
        imageUrls.add("http://static-25.media-cdn.example/resources/media/a6f1a0e1-934b-4433-a901-58dc8a9e2e0c-large16x9_poster_ea221f18a5a54ade871d597f142ce35c.jpg?1486335964942");
        imageUrls.add("http://static-29.media-cdn.example/resources/media/b1ca8ded-44ee-4868-b9be-85b5621345d0-large1x1_170129fed3.jpg?1485725255025");
        imageUrls.add("http://static-20.media-cdn.example/resources/media/12369f16-e30c-49dd-a503-939264f6c345-large1x1_5PlayerOne.jpg?1485911971752");
        imageUrls.add("http://static-23.media-cdn.example/resources/media/06490d5a-207a-4984-9089-1dd10eb92f4b-large1x1_PlayerTwo1.jpg?1485907538941");
        imageUrls.add("http://static-37.media-cdn.example/resources/media/71b7ea3a-caec-4ea4-94f1-52879eb615c1-large1x1_PlayerThreeSocial.jpg?1485905549637");

        Random random = new Random();
        return imageUrls.get(random.nextInt(imageUrls.size()));
    }
}
