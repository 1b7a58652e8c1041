package com.gk.airsmart.rdio.json;

/** An entry of the Rdio top charts. */
public class rdioJsonTopCharts {
}
