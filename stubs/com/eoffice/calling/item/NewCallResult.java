// Stand-in for the eoffice calling library (not served here): a call invitation as the server
// sends it: the credential to join the call with and who is calling.
package com.eoffice.calling.item;

public class NewCallResult {
    public String credential;
    public Contact contact;
}
