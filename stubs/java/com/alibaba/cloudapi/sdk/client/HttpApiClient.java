// Stand-in for the API-gateway SDK's HttpApiClient, the client that Http.AppHttpApiClient extends. The served
// artifact (com.aliyun.api.gateway:sdk-core-java) doesn't hold this class; this one hands all the work on to the
// served OkHttp3Client, which signs, sends and answers the requests.
package com.alibaba.cloudapi.sdk.client;

public class HttpApiClient extends OkHttp3Client {
}
