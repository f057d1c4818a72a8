/*
 * Declares two profile-scoped string settings for the map vehicle and map theme.
 */
package app.settings;

public abstract class MapSettings extends SettingsBase {
    public static final StringSetting mapVehicleSetting = new StringSetting(SettingScope.PROFILE, "map_vehicle", "1:/Vehicle/rr_arrow.srf");
    public static final StringSetting mapThemeSetting = new StringSetting(SettingScope.PROFILE, "map_theme", "Garmin");
}
