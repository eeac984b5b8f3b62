/*
 * Holds app-wide values shared across the program: payment-gateway request fields, request header
 * values, relative web-service endpoint paths, key names, default colours and base addresses.
 * Every member is static, so callers read them through the class name without creating an
 * instance. Only PG_ORDER_ID is non-final and can be reassigned at run time, which makes it shared
 * state visible to every reader. Endpoint paths are relative and form a full address only once
 * joined to a base address.
 */
package com.school.brv.utils;

public class Constants {

    /**
     * Starts as an empty string and, being non-final, holds whatever value was last assigned.
     * There is one copy for the whole program, so one assignment changes what every later read
     * returns.
     */
    public static String PG_ORDER_ID = "";
    public static final String PG_CURRENCY = "INR";
    public static final String PG_ADD_1 = "dsfg";
    public static final String PG_ADD_2 = "xzdvdf";
    public static final String PG_MODE = "LIVE";
    /**
     * The amount is kept as text, so any arithmetic on it needs parsing into a number first.
     */
    public static final String PG_AMOUNT = "2000";

    public static final String PG_PHONE = "5550100000";

    public static final String PG_NAME = "test_name";
    public static final String PG_CITY = "Indore";
    public static final String PG_STATE = "Madhya Pradesh";
    public static final String PG_COUNTRY = "IND";
    public static final String PG_ZIPCODE = "522001";
    public static final String PG_EMAIL = "payer@mail.example";
    public static final String PG_DESCRIPTION = "Fee Payment";

    public static final String PG_UDF1 = "";
    /**
     * Unlike UDF1 and UDF5, these three user-defined fields carry fixed non-empty text.
     */
    public static final String PG_UDF2 = "student_fees_master_id";
    public static final String PG_UDF3 = "fee_groups_feetype_id";
    public static final String PG_UDF4 = "guardian_phone";
    public static final String PG_UDF5 = "";

    /**
     * Declared as the Boolean wrapper rather than boolean, so it is unboxed wherever it is used as
     * a condition.
     */
    public static final Boolean isDevelopmentModeOn = false;


    /**
     * Copied from isDevelopmentModeOn when the class initialises, so the two flags always match.
     * With false above, both are false, and changing the development flag changes demo mode with
     * it.
     */
    public static final Boolean isDemoModeOn = isDevelopmentModeOn;


    public static final Boolean askUrlFromUser = true;
    public final static String clientService = "school";

    public final static String authKey = "YOUR_AUTH_KEY";
    public final static String appKey = "YOUR_APP_KEY";
    public final static String Authorization = "New-key";
    public static final String contentType = "application/json";

    /**
     * Each webservice path starts with a slash. domain has no trailing slash, so domain +
     * createTaskUrl would join with exactly one separator between them.
     */
    public static final String createTaskUrl = "/webservice/addTask";
    public static final String deleteTaskUrl = "/webservice/deleteTask";
    public static final String markTaskUrl = "/webservice/updateTask";
    public static final String getTaskUrl = "/webservice/getTask";
    public static final String getAttendanceUrl = "/webservice/getAttendenceRecords";
    public static final String getHomeworkUrl = "/webservice/getHomework";
    public static final String getNotificationsUrl = "/webservice/getNotifications";
    public static final String getFeesUrl = "/webservice/fees";
    public static final String submitHomework = "/webservice/submitHomework";
    public static final String trackBus = "/webservice/trackBusGroup2";
    public static final String busRoute = "/webservice/searchBusRoute";
    public static final String getExamResultDetailsUrl = "/webservice/getExamResultDetails";
    public static final String getExamScheduleDetailsUrl = "/webservice/getExamSchedule";
    public static final String getExamScheduleListUrl = "/webservice/examSchedule";
    public static final String getExamResultListUrl = "/webservice/getExamResultList";
    public static final String getModuleUrl = "/webservice/getModuleStatus";
    public static final String getLibraryBookListUrl = "/webservice/getLibraryBooks";
    public static final String getLibraryBookIssuedListUrl = "/webservice/getLibraryBookIssued";
    public static final String getTeacherListUrl = "/webservice/getTeachersList";
    public static final String getHostelListUrl = "/webservice/getHostelList";
    public static final String getHostelDetailUrl = "/webservice/getHostelDetails";
    public static final String getTransportRouteListUrl = "/webservice/getTransportRoute";
    public static final String getTransportVehicleDetailsUrl = "/webservice/getTransportVehicleDetails";
    public static final String getSchoolDetailsUrl = "/webservice/getSchoolDetails";
    public static final String getTimelineUrl = "/webservice/getTimeline";
    public static final String getDocumentUrl = "/webservice/getDocument";
    public static final String getStudentProfileUrl = "/webservice/getStudentProfile";
    public static final String getDownloadsLinksUrl = "/webservice/getDownloadsLinks";
    public static final String updateProfile = "/webservice/updateProfile";
    public static final String getAlbumList = "/webservice/getAlbumList";
    public static final String getSubjectListUrl = "/webservice/getSubjectList";
    public static final String galleryList = "/webservice/gallery";
    public static final String getClassScheduleUrl = "/webservice/class_schedule";
    public static final String getDashboardUrl = "/webservice/dashboard";
    public static final String forgotPasswordUrl = "/webservice/forgot_password";
    public static final String logoutUrl = "/webservice/logout";
    public static final String getOnlineAdmissionUrl = "/Webservice/getOnlineAdmissionUrl";
    public static final String loginUrl = "/Webservice/login";
    public static final String getCategories = "/webservice/getCategory";
    public static final String parent_getStudentList = "/webservice/Parent_GetStudentsList";
    /**
     * Unlike the webservice paths, this one has no leading slash and ends with a slash. It
     * therefore fits directly after BaseUrl, which already ends in a slash.
     */
    public static final String paymentGatewayUrl = "payment/index/";


    public static final String downloadDirectory = "Sample Academy";

    /**
     * From here to permissionStatus the values are key strings rather than data. Most keys equal
     * their constant's name, but loginType maps to "role" and currency maps to "currencySymbol",
     * so code must use the constant and not its name.
     */
    public static final String isLoggegIn = "isLoggegIn";
    public static final String login_userName = "login_userName";
    public static final String login_password = "login_password";
    public static final String studentId = "studentId";
    public static final String userName = "userName";
    public static final String appLogo = "appLogo";
    public static final String modulesArray = "modulesArray";
    public static final String loginType = "role";
    public static final String userId = "userId";
    public static final String currency = "currencySymbol";
    public static final String primaryColour = "primaryColour";
    public static final String secondaryColour = "secondaryColour";
    public static final String imagesUrl = "imagesUrl";
    public static final String apiUrl = "apiUrl";
    public static final String userImage = "userImage";
    public static final String sectionId = "sectionId";
    public static final String classId = "classId";
    public static final String classSection = "classSection";
    public static final String appDomain = "appDomain";
    public static final String currentLocale = "currentLocale";
    public static final String langCode = "langCode";
    public static final String isLocaleSet = "isLocaleSet";
    public static final String showPaymentBtn = "showPaymentBtn";
    public static final String permissionStatus = "permissionStatus";

    /**
     * Both are six-digit hex colours in #RRGGBB form.
     */
    public static final String defaultPrimaryColour = "#2e4b5f";
    public static final String defaultSecondaryColour = "#daf6fc";

    /**
     * domain has no trailing slash, while BaseUrl has one. Code joining paths must use the
     * matching style of relative path for each.
     */
    public static final String domain = "https://school-portal.example/api";
    public static final String BaseUrl = "https://school-portal.example/";
    /**
     * Built by concatenation when the class initialises; this works because BaseUrl is a
     * compile-time constant declared above. Its slash means BaseUrl + "api/Traknpay" contains a
     * single separator.
     */
    public static final String PG_RETURN_URL = Constants.BaseUrl + "api/Traknpay";

    /**
     * A bare file name with no base address, so it must be joined to one before it can be opened.
     */
    public static final String privacyPolicyUrl = "privacy-policy.html";
}
