/*
 * Models a point-of-interest lookup result: a header of request metadata, a success indicator and
 * a list of places. Each place nests a geometry whose location holds latitude and longitude. Field
 * names start with capitals, so each setter assigns by the bare field name, since its lowercase
 * parameter cannot shadow it. Nothing is initialized, so every list and nested object is null
 * until filled, and code reading Results.get(i).getGeometry().getLocation() must null-check each
 * step.
 */
package com.solvador.app.retrofit.response;

import java.util.List;

public class GooglePoiHotCityResp {

    private HeadBean Head;
    /**
     * Typed Object rather than boolean, so callers get whatever value was stored and must test its
     * type before treating it as true or false.
     */
    private Object IsSuccess;
    private List<ResultsBean> Results;

    public HeadBean getHead() {
        return Head;
    }

    public void setHead(HeadBean head) {
        Head = head;
    }

    public Object getIsSuccess() {
        return IsSuccess;
    }

    public void setIsSuccess(Object isSuccess) {
        IsSuccess = isSuccess;
    }

    public List<ResultsBean> getResults() {
        return Results;
    }

    public void setResults(List<ResultsBean> results) {
        Results = results;
    }

    /**
     * Request metadata; every field is an untyped Object or a wildcard list, so values pass
     * through without conversion and callers cast as needed.
     */
    public static class HeadBean {
        private Object DataFormat;
        private Object Debug;
        private Object DebugInfo;
        private Object RequestID;
        private Object ServiceCode;
        private Object ServiceType;
        /**
         * Wildcard element type: items can be read as Object, but nothing except null can be added
         * through this reference.
         */
        private List<?> Results;

        public Object getDataFormat() {
            return DataFormat;
        }

        public void setDataFormat(Object dataFormat) {
            DataFormat = dataFormat;
        }

        public Object getDebug() {
            return Debug;
        }

        public void setDebug(Object debug) {
            Debug = debug;
        }

        public Object getDebugInfo() {
            return DebugInfo;
        }

        public void setDebugInfo(Object debugInfo) {
            DebugInfo = debugInfo;
        }

        public Object getRequestID() {
            return RequestID;
        }

        public void setRequestID(Object requestId) {
            RequestID = requestId;
        }

        public Object getServiceCode() {
            return ServiceCode;
        }

        public void setServiceCode(Object serviceCode) {
            ServiceCode = serviceCode;
        }

        public Object getServiceType() {
            return ServiceType;
        }

        public void setServiceType(Object serviceType) {
            ServiceType = serviceType;
        }

        public List<?> getResults() {
            return Results;
        }

        public void setResults(List<?> results) {
            Results = results;
        }
    }

    /**
     * One place: CountryCode is untyped, while ID, Name, PlaceID and Vicinity are strings that
     * stay null when missing.
     */
    public static class ResultsBean {
        private Object CountryCode;
        private GeometryBean Geometry;
        private String ID;
        private String Name;
        private String PlaceID;
        private String Vicinity;

        public Object getCountryCode() {
            return CountryCode;
        }

        public void setCountryCode(Object countryCode) {
            CountryCode = countryCode;
        }

        public GeometryBean getGeometry() {
            return Geometry;
        }

        public void setGeometry(GeometryBean geometry) {
            Geometry = geometry;
        }

        public String getID() {
            return ID;
        }

        public void setID(String id) {
            ID = id;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public String getPlaceID() {
            return PlaceID;
        }

        public void setPlaceID(String placeId) {
            PlaceID = placeId;
        }

        public String getVicinity() {
            return Vicinity;
        }

        public void setVicinity(String vicinity) {
            Vicinity = vicinity;
        }

        /**
         * Only wraps Location, one level between a place and its coordinates.
         */
        public static class GeometryBean {
            private LocationBean Location;

            public LocationBean getLocation() {
                return Location;
            }

            public void setLocation(LocationBean location) {
                Location = location;
            }

            public static class LocationBean {
                /**
                 * Primitive doubles default to 0.0, so a missing coordinate reads as 0.0 and
                 * cannot be told apart from a real zero latitude or longitude.
                 */
                private double Lat;
                private double Lng;

                public double getLat() {
                    return Lat;
                }

                public void setLat(double lat) {
                    Lat = lat;
                }

                public double getLng() {
                    return Lng;
                }

                public void setLng(double lng) {
                    Lng = lng;
                }
            }
        }
    }
}
