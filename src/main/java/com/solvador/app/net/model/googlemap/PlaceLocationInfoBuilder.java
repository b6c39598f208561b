/*
 * Flattens a list of geocoding result entries into one GoogleAddressInfoDTO, taking coordinates,
 * street parts, city and country and composing an English address line. The builder owns a single
 * output object created with it, and build fills that object in place. Each field therefore keeps
 * the value from the last entry that supplied it, and repeated build calls keep writing into the
 * same object.
 */
package com.solvador.app.net.model.googlemap;

import java.util.List;

public class PlaceLocationInfoBuilder {
    private GoogleAddressInfoDTO  googleAddressInfo= new GoogleAddressInfoDTO();
    private List<AddressComponentInfoDTO> addressComponentInfoDTOs;

    public PlaceLocationInfoBuilder(List<AddressComponentInfoDTO> addressComponentInfoDTOs) {
        this.addressComponentInfoDTOs = addressComponentInfoDTOs;
    }

    public GoogleAddressInfoDTO build(){
        // An empty list returns the fresh, unset DTO. Each entry must carry geometry and location,
        // because both are dereferenced without checks.
        for (AddressComponentInfoDTO addressComponentInfoDTO : addressComponentInfoDTOs) {
            googleAddressInfo.setLatitude(addressComponentInfoDTO.getGeometry().getLocation().getLat());
            googleAddressInfo.setLongitude(addressComponentInfoDTO.getGeometry().getLocation().getLng());
            for (AddressComponentDTO component : addressComponentInfoDTO.getAddressComponents()) {
                // A component with several types can set more than one field. Components typed
                // locality and sublocality both write the locality field, so whichever appears
                // later wins.
                if (component.getTypes().contains("street_number")) {
                    googleAddressInfo.setStreetNumber(component.getLongName());
                }
                if (component.getTypes().contains("route")) {
                    googleAddressInfo.setRoute(component.getLongName());
                }
                if (component.getTypes().contains("locality") || component.getTypes().contains("sublocality")) {
                    googleAddressInfo.setLocality(component.getLongName());
                }
                if (component.getTypes().contains("administrative_area_level_1")) {
                    // The first-level administrative area is stored as the city name.
                    googleAddressInfo.setCityName(component.getLongName());
                }
                if (component.getTypes().contains("country")) {
                    googleAddressInfo.setCountryName(component.getLongName());
                    googleAddressInfo.setCountryShortName(component.getShortName());
                }
            }
            StringBuffer stringBuffer = new StringBuffer();
            // A null street number, route or locality is skipped.
            // Example: "12 Main St ,Paris ,Ile-de-France ".
            if(googleAddressInfo.getStreetNumber()!=null){
                stringBuffer.append(googleAddressInfo.getStreetNumber() + " ");
            }
            if(googleAddressInfo.getRoute()!=null){
                stringBuffer.append(googleAddressInfo.getRoute() + " ,");
            }
            if(googleAddressInfo.getLocality()!=null){
                stringBuffer.append(googleAddressInfo.getLocality() + " ,");
            }
            stringBuffer.append(googleAddressInfo.getCityName() + " ");
            // The English name is rebuilt for each entry, so only the last entry's version
            // survives. That version can still include a street number or route left over from an
            // earlier entry.
            googleAddressInfo.setEnglishName(stringBuffer.toString());
        }
        return googleAddressInfo;
    }
};
