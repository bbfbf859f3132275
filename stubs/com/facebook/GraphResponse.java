// Stand-in for the Facebook SDK's GraphResponse: passed with each Graph answer; the stand-in's
// answers are in the JSON the callbacks get.
package com.facebook;

public class GraphResponse {
}
