// Stand-in for Segment's Branch integration, which no registry here serves (README).
// Segment creates it when its project settings name Branch; the stand-in forwards nothing.
package com.segment.analytics.android.integrations.branch;

import com.segment.analytics.Analytics;
import com.segment.analytics.ValueMap;
import com.segment.analytics.integrations.Integration;

public class BranchIntegration extends Integration<Void> {
    public static final Factory FACTORY = new Factory() {
        @Override
        public Integration<?> create(ValueMap settings, Analytics analytics) {
            return new BranchIntegration();
        }

        @Override
        public String key() {
            return "Branch Metrics";
        }
    };
}
