/*
 * Holds a response's status code and body bytes, both set by the constructor. The constructor
 * leaves headers null until a caller assigns the public field.
 */
package net.jalvovia;

import java.util.Map;

public class HttpResponse {
    public int code;
    public Map<String,String> headers;
    public byte[] body;

    public HttpResponse(int code,byte[] body){
        this.code= code;
        this.body=body;
    }

    public Map<String,String> getHeaders(){
        return headers;
    }
    public byte[] getBody(){
        return body ;
    }

    public int getCode(){ return code;}

}
