/* Stand-in for the ad SDK (com.bytedance.sdk.openadsdk), which is not served: written from this app's calls, it starts and then answers every ad load with no fill. */
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    private String codeId;

    public String getCodeId() {
        return codeId;
    }

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setAdLoadType(TTAdLoadType type) {
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
