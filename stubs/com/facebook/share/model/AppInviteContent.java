// Stand-in for the Facebook SDK's AppInviteContent: an invite's app link.
package com.facebook.share.model;

/**
 * Unlike the SDK's class, it keeps only the app link, which toString returns.
 */
public final class AppInviteContent {

    private final String applinkUrl;

    private AppInviteContent(String applinkUrl) {
        this.applinkUrl = applinkUrl;
    }

    @Override
    public String toString() {
        return applinkUrl;
    }

    public static final class Builder {

        private String applinkUrl;

        public Builder setApplinkUrl(String applinkUrl) {
            this.applinkUrl = applinkUrl;
            return this;
        }

        public AppInviteContent build() {
            return new AppInviteContent(applinkUrl);
        }
    }
}
