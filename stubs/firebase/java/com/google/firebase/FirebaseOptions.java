// Stand-in for com.google.firebase.FirebaseOptions (firebase-common), not served by any registry here.
// Only the members the sources call: the Builder with project id, application id, API key, GCM sender id.
package com.google.firebase;

public final class FirebaseOptions {
    private final String apiKey;
    private final String applicationId;
    private final String gcmSenderId;
    private final String projectId;

    private FirebaseOptions(String applicationId, String apiKey, String gcmSenderId, String projectId) {
        if (applicationId == null || applicationId.trim().isEmpty()) {
            throw new IllegalStateException("ApplicationId must be set.");
        }
        this.applicationId = applicationId;
        this.apiKey = apiKey;
        this.gcmSenderId = gcmSenderId;
        this.projectId = projectId;
    }

    public static final class Builder {
        private String apiKey;
        private String applicationId;
        private String gcmSenderId;
        private String projectId;

        public Builder() {
        }

        public Builder setApiKey(String apiKey) {
            if (apiKey == null || apiKey.isEmpty()) {
                throw new IllegalArgumentException("ApiKey must be set.");
            }
            this.apiKey = apiKey;
            return this;
        }

        public Builder setApplicationId(String applicationId) {
            if (applicationId == null || applicationId.isEmpty()) {
                throw new IllegalArgumentException("ApplicationId must be set.");
            }
            this.applicationId = applicationId;
            return this;
        }

        public Builder setGcmSenderId(String gcmSenderId) {
            this.gcmSenderId = gcmSenderId;
            return this;
        }

        public Builder setProjectId(String projectId) {
            this.projectId = projectId;
            return this;
        }

        public FirebaseOptions build() {
            return new FirebaseOptions(applicationId, apiKey, gcmSenderId, projectId);
        }
    }
}
