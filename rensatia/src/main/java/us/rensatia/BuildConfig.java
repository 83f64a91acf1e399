package us.rensatia;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.welnovio.tceverywhere";
  public static final String BUILD_TYPE = "release";
  public static final String CHROMECAST_ID = "A0C32A99";
  public static final String NPAW_ACCOUNT_CODE = "sportradarag";
  public static final boolean TRANSMIT_STAGING = false;
  public static final boolean MVPD_STAGING = false;
  public static final boolean CLEENG_SANDBOX = false;
  public static final int VERSION_CODE = 163;
  public static final String VERSION_NAME = "10.0.1";
  public static final String OTT_CLIENT_DOMAIN = "www.welnovio.com";
}
