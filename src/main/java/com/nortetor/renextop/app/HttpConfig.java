/*
 * Holds each backend address the app calls as a string constant, built once when the class is
 * first loaded. The system properties therefore have to be set before anything touches this class;
 * a later change has no effect. Because the values come from System.getProperty, they are not
 * compile-time constants, so other classes read these fields at run time instead of copying the
 * strings in. Each endpoint constant is BASE_URL followed by a single path segment, and each
 * storage base defaults to BASE_URL followed by /files/.
 */
package com.nortetor.renextop.app;

/**
 * The backend's URLs. Every one is built from one base URL, read from the system property
 * "renextop.server" (default: the stand-in backend on this machine). None ends in "/".
 */
public class HttpConfig {

    /**
     * This is read once at class load. Any scheme, host and port can be given, but a trailing
     * slash here would double the slash before every path below.
     */
    public static final String BASE_URL = System.getProperty("renextop.server", "http://127.0.0.1:8765");

    /** Storage hosts that uploaded files are served from, by key; the stand-in serves them all. */
    public static final String CDN_URL = System.getProperty("renextop.cdn", BASE_URL + "/files/");
    /**
     * Each storage base reads its own property and otherwise falls back on BASE_URL plus /files/.
     * Setting only renextop.server therefore moves these bases as well. The defaults end in a
     * slash, so a file key can be appended directly: key abc on base X gives X/files/abc.
     */
    public static final String IMAGES_CDN_URL = System.getProperty("renextop.images.cdn", BASE_URL + "/files/");
    /**
     * This follows the same fallback as the two bases above, but through its own property,
     * renextop.media.
     */
    public static final String MEDIA_URL = System.getProperty("renextop.media", BASE_URL + "/files/");

    /**
     * Each path is the constant's name in lower case, appended to BASE_URL. The segment is sent
     * exactly as spelled, so it must match the server's route letter for letter, including fllow
     * and savel as written.
     */
    public static final String ADD_ENERGY_LOVE = BASE_URL + "/add_energy_love";
    public static final String ADVICE_SAVE = BASE_URL + "/advice_save";
    public static final String BINDEMAIL = BASE_URL + "/bindemail";
    public static final String BINDPHONE = BASE_URL + "/bindphone";
    public static final String CANCEL_COLLECT_EVENT = BASE_URL + "/cancel_collect_event";
    public static final String CANCEL_COLLECT_LIVE = BASE_URL + "/cancel_collect_live";
    public static final String CANCEL_FLLOW_LIVE = BASE_URL + "/cancel_fllow_live";
    public static final String COLLECT_EVENT = BASE_URL + "/collect_event";
    public static final String COLLECT_LIVE = BASE_URL + "/collect_live";
    public static final String CONTINUE_ASK_PAY = BASE_URL + "/continue_ask_pay";
    public static final String CURRENTUSER_SPONSORS_BY_MONTH = BASE_URL + "/currentuser_sponsors_by_month";
    public static final String CURRENTUSER_XSTAR = BASE_URL + "/currentuser_xstar";
    public static final String EVENTUSER_REMOVE = BASE_URL + "/eventuser_remove";
    public static final String EVENTUSER_SAVE = BASE_URL + "/eventuser_save";
    public static final String EVENT_CITYLIST = BASE_URL + "/event_citylist";
    public static final String EVENT_NAMELIST = BASE_URL + "/event_namelist";
    public static final String EVENT_QUERY = BASE_URL + "/event_query";
    public static final String EVENT_QUERYONE = BASE_URL + "/event_queryone";
    public static final String EXPIRE = BASE_URL + "/expire";
    public static final String FLLOW_LIVE_AUTHOR = BASE_URL + "/fllow_live_author";
    public static final String FOLLOW_QUERY_CURRENTUSER_FOLLOWERS = BASE_URL + "/follow_query_currentuser_followers";
    public static final String GET_ADPIC = BASE_URL + "/get_adpic";
    public static final String GET_ALLCATEGORY = BASE_URL + "/get_allcategory";
    public static final String GET_ARTICLEINFO = BASE_URL + "/get_articleinfo";
    public static final String GET_ARTICLELIST = BASE_URL + "/get_articlelist";
    public static final String GET_COLLECTLIVE = BASE_URL + "/get_collectlive";
    public static final String GET_FORCAST_DETAILS = BASE_URL + "/get_forcast_details";
    public static final String GET_HOTBRANDLIST = BASE_URL + "/get_hotbrandlist";
    public static final String GET_MYSHOPCART = BASE_URL + "/get_myshopcart";
    public static final String GET_ORDERDETAILS = BASE_URL + "/get_orderdetails";
    public static final String GET_PRODUCTLIST = BASE_URL + "/get_productlist";
    public static final String LATEST_SPONSORS = BASE_URL + "/latest_sponsors";
    public static final String LIVE_DETAILS = BASE_URL + "/live_details";
    public static final String LIVE_LIST = BASE_URL + "/live_list";
    public static final String LIVE_SEARCH_RESULT = BASE_URL + "/live_search_result";
    public static final String LOVEUSER_USERTO_SPONSORS = BASE_URL + "/loveuser_userto_sponsors";
    public static final String MUSICUSER_MUSICLIS = BASE_URL + "/musicuser_musiclis";
    public static final String MY_LIVETAG_LIST = BASE_URL + "/my_livetag_list";
    public static final String MY_ORDERLIST = BASE_URL + "/my_orderlist";
    public static final String QINIU = BASE_URL + "/qiniu";
    public static final String QRCODE_LIST = BASE_URL + "/qrcode_list";
    public static final String QUERY_CURRENTUSER_FOLLOWER_VIDEOS = BASE_URL + "/query_currentuser_follower_videos";
    public static final String QUERY_FAVOR_EVENTS = BASE_URL + "/query_favor_events";
    /**
     * RECOMMENDLIVETAG_LIST and RECOMMEND_LIVETAG_LIST differ only by an underscore and lead to
     * two different paths. Choosing the wrong one sends the request to the other route without any
     * error from this class.
     */
    public static final String RECOMMENDLIVETAG_LIST = BASE_URL + "/recommendlivetag_list";
    public static final String RECOMMEND_LIVETAG_LIST = BASE_URL + "/recommend_livetag_list";
    public static final String RECORD_DETAILS = BASE_URL + "/record_details";
    public static final String RESETNICKNAME = BASE_URL + "/resetnickname";
    public static final String RESETPASSWORD = BASE_URL + "/resetpassword";
    public static final String SCORE_QUERY_CURRENTUSER_SCORES = BASE_URL + "/score_query_currentuser_scores";
    public static final String SCORE_REMOVE = BASE_URL + "/score_remove";
    public static final String SCORE_SAVE = BASE_URL + "/score_save";
    /**
     * SENDVERIFYCODE and VERIFYCODE below are separate routes, as are SIGNIN and SIGNUP, which
     * differ by one letter.
     */
    public static final String SENDVERIFYCODE = BASE_URL + "/sendverifycode";
    public static final String SIGNIN = BASE_URL + "/signin";
    public static final String SIGNUP = BASE_URL + "/signup";
    public static final String TICKET_ASK_PAY = BASE_URL + "/ticket_ask_pay";
    public static final String TICKET_DETAILS = BASE_URL + "/ticket_details";
    public static final String TYPE = BASE_URL + "/type";
    public static final String UPDATERESUME = BASE_URL + "/updateresume";
    public static final String UPDATE_LIVETAG = BASE_URL + "/update_livetag";
    public static final String USERTO_SPONSORS = BASE_URL + "/userto_sponsors";
    public static final String USER_GETMONEY = BASE_URL + "/user_getmoney";
    public static final String USER_QUERY_CURRENTUSER = BASE_URL + "/user_query_currentuser";
    public static final String USER_QUERY_CURRENTUSER_GETMONEY_RECORDS = BASE_URL + "/user_query_currentuser_getmoney_records";
    public static final String VERIFYCODE = BASE_URL + "/verifycode";
    public static final String VERSION_CHECK = BASE_URL + "/version_check";
    /**
     * The VIDEOFAVOR_ routes and the VIDEO_ routes are separate paths. The declaration order here
     * has no effect, because every constant depends only on BASE_URL.
     */
    public static final String VIDEOFAVOR_REMOVE = BASE_URL + "/videofavor_remove";
    public static final String VIDEOFAVOR_SAVEL = BASE_URL + "/videofavor_savel";
    public static final String VIDEO_REMOVE = BASE_URL + "/video_remove";
    public static final String VIDEOFAVOR_QUERY = BASE_URL + "/videofavor_query";
    public static final String VIDEO_QUERY = BASE_URL + "/video_query";
    public static final String VIDEO_QUERYONE = BASE_URL + "/video_queryone";
    public static final String VIDEO_SAVE = BASE_URL + "/video_save";
    public static final String XSTAR_QUERYALL = BASE_URL + "/xstar_queryall";
    public static final String XSTAR_QUERYONE = BASE_URL + "/xstar_queryone";
    public static final String XSTAR_SAVE = BASE_URL + "/xstar_save";
}
