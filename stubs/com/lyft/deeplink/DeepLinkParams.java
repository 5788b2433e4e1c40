// Replacement for the Lyft SDK's deep link parameters, which no registry here serves (README).
package com.lyft.deeplink;

public class DeepLinkParams {
    final String clientId;
    final String rideType;
    final double pickupLatitude;
    final double pickupLongitude;
    final double dropoffLatitude;
    final double dropoffLongitude;

    private DeepLinkParams(Builder builder) {
        clientId = builder.clientId;
        rideType = builder.rideType;
        pickupLatitude = builder.pickupLatitude;
        pickupLongitude = builder.pickupLongitude;
        dropoffLatitude = builder.dropoffLatitude;
        dropoffLongitude = builder.dropoffLongitude;
    }

    public static class Builder {
        private String clientId;
        private String rideType;
        private double pickupLatitude;
        private double pickupLongitude;
        private double dropoffLatitude;
        private double dropoffLongitude;

        public Builder setClientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        public Builder setRideType(String rideType) {
            this.rideType = rideType;
            return this;
        }

        public Builder setPickupLocation(double latitude, double longitude) {
            pickupLatitude = latitude;
            pickupLongitude = longitude;
            return this;
        }

        public Builder setDropoffLocation(double latitude, double longitude) {
            dropoffLatitude = latitude;
            dropoffLongitude = longitude;
            return this;
        }

        public DeepLinkParams build() {
            return new DeepLinkParams(this);
        }
    }
}
