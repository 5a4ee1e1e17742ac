/*
 * Stand-in for the device's geocoder (android.location.Geocoder), whose synchronous
 * getFromLocationName times out under Robolectric on SDK 35: a Robolectric shadow, registered in
 * robolectric.properties, answering from CityTable in the geocoder's locale.
 */
package pl.zenteno.stubs;

import android.location.Address;
import android.location.Geocoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

@Implements(Geocoder.class)
public class GeocoderShadow {

    @RealObject
    private Geocoder realGeocoder;

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    /** Places named so in English or in the geocoder's own language, named in that language. */
    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) {
        Locale locale = ReflectionHelpers.getField(realGeocoder, "mLocale");
        int lang = CityTable.language(locale.getLanguage());
        List<Address> addresses = new ArrayList<>();
        for (CityTable.City city : CityTable.find(locationName, lang)) {
            if (addresses.size() < maxResults) {
                Address address = new Address(locale);
                address.setLocality(city.names[lang]);
                address.setCountryCode(city.country);
                address.setCountryName(CityTable.countryName(city.country, lang));
                address.setLatitude(city.lat);
                address.setLongitude(city.lon);
                addresses.add(address);
            }
        }
        return addresses;
    }
}
