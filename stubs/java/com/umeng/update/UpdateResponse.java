// Stand-in for Umeng update: the details of an available update (never made: no update); no real service.
package com.umeng.update;

public class UpdateResponse {
}
