/*
 * Holds two fixed lists of remote image addresses and returns a random one from either list. Each
 * getter picks an index uniformly from its own array, so IMAGES and DT_IMAGES can be chosen from
 * independently. Neither method checks whether the address loads; the caller's image loader
 * receives the string as is. The arrays are public and final, but their elements can still be
 * reassigned by any caller, and that would change what the getters return.
 */
package com.velmenex.velmenexQ.app;

public class TestImageUrls {


    /**
     * Pool read only by getOne2ImageUrl. The array reference is final, but its slots stay
     * writable.
     */
    public static final String[] IMAGES = new String[]{
            "http://img5q.duitang.com/uploads/item/201502/24/20150224223514_Bi8Ec.jpeg",
            "http://img.hb.aicdn.com/f9549b7b8019887dba37f7742d4ebf64f3b4426fd38e5-ZZBN7D_fw658",
            "http://img.hb.aicdn.com/035a47eb8a7f6ec7068c9fd8e7815f47dd64d61b1e0dd-9DqEwb_fw658",
            "http://img.hb.aicdn.com/337f9a0378e498708c6995eb29d67f902618761bc40a-jT3D3z_fw658",
            "http://img.hb.aicdn.com/5fdf66ed263705fb1454142c8b74f28df80feb6b5558f-LSsJB3_fw658",
            "http://img.hb.aicdn.com/4813474aed07930371e01b4d4665453fa03cc2933c871-enqA5e_fw658",
            "http://img.hb.aicdn.com/7c5a3b99415a4c7d558f2e9082ac8a1a6f86f52f67d33-yPEllS_fw658",
            "http://img.hb.aicdn.com/383486b53acb24e992a370c33a00c161e5caccc11b24d-LZt9a8_fw658",
            "http://img.hb.aicdn.com/4b9feb83c562d6f369fb058172b3996042ee83383ea14-6hpCRS_fw658",
            "http://img.hb.aicdn.com/8dd84a1aee2f027ddabb03a7dc4c46fbff7737f61de9f-CTQmed_fw658",
            "http://img.hb.aicdn.com/38566ae145478e262b2cc8063248684b279e977542919-Y7mo6H_fw658",
            "http://img.hb.aicdn.com/ea3ed0a21920ea084f6f8bb3d90f012e8fe918a5869e9-RN75g6_fw658",
            "http://img.hb.aicdn.com/dfb0b5a8cebcb6c15c9207eda271509a63f02160f057-bQ5PCQ_fw658",
            "http://img.hb.aicdn.com/c7ba00cb97a79fa39447d85d7251a4de4f5bf4f8fa21-sKlYKR_fw658",
            "http://img.hb.aicdn.com/4561ff2d9e53022a0555f2e83e273f923fbeaa7110f99-rn9YHp_fw658",
            "http://img.hb.aicdn.com/f8593663884425353b8209bd9f72b1c461e86de7b644-Km0n8S_fw658",
            "http://img.hb.aicdn.com/05848e2d84c25b75340fd3d548e685dab4c60ee624f32-WoDVKT_fw658",
            "http://img.hb.aicdn.com/20075bd9edaa41aa161c8bc9191cd2dbbd1d147111d57-6XKviD_fw658",
            "http://img.hb.aicdn.com/aeb0de6f7fccbcc8c63cfefa24785b1779ddcf6e5c696-WbJL3J_fw658",
            "http://img.hb.aicdn.com/b89416a6811c9c3ba8afbb9e55415e3c3a43f86bee14-ypOIHm_fw658",
            "http://img.hb.aicdn.com/5f6e88c0c80b09e2a470f28951325460aa6fd89c89b7-lBi7Gh_fw658",
            "http://img.hb.aicdn.com/0b3f17ebd1d2553ab3e4d971e78560063833638ac2aa-mJwpVb_fw658",
            "http://img.hb.aicdn.com/6f83dd99aae948fd3a75be337e4a7658f06ba0d31308b-kPNP7R_fw658",
            "http://img.hb.aicdn.com/2a9d17be1ec78c8515e24692f56f7b8d1a72bbead465-P5M9CH_fw658",
            "http://img.hb.aicdn.com/6078b593091216f8e4cb25bad70af5e62bc0d9a81a785-HT3zLp_fw658",
            "http://img.hb.aicdn.com/8760ea0a21ce178fbd5453e0562a5744de73487c141b8-8WDfyI_fw658",
            "http://img.hb.aicdn.com/c1efb73a90ec7707fdb351be242376d02433ad893692a-6ADj6c_fw658",
            "http://img.hb.aicdn.com/3c21481b51baef9c5cb3d332361c8e9f3ae9be87c4c71-10YfC7_fw658"
    };


    /**
     * Pool read only by getOneImageUrl. The trailing comma after the last entry adds no element.
     */
    public static final String[] DT_IMAGES = new String[]{
            "http://img4q.duitang.com/uploads/item/201411/19/20141119221324_raCCv.jpeg",
            "http://img4q.duitang.com/uploads/item/201412/16/20141216124826_hiPwa.jpeg",
            "http://img5q.duitang.com/uploads/item/201207/15/20120715150943_JNNRJ.jpeg",
            "http://img5q.duitang.com/uploads/item/201505/12/20150512175109_HFfmz.jpeg",
            "http://img4q.duitang.com/uploads/item/201505/11/20150511063024_vM2Ux.jpeg",
            "http://img5q.duitang.com/uploads/item/201505/26/20150526181750_zJsPx.jpeg",
            "http://img5q.duitang.com/uploads/item/201505/31/20150531141529_kihzK.jpeg",
            "http://img4q.duitang.com/uploads/item/201505/26/20150526181847_QBYjx.jpeg",
            "http://cdnq.duitang.com/uploads/item/201505/31/20150531143216_PCjnA.jpeg",
            "http://img4q.duitang.com/uploads/item/201505/26/20150526144611_TRCe3.jpeg",
            "http://img4q.duitang.com/uploads/item/201403/21/20140321234936_xX33v.jpeg",
            "http://img5q.duitang.com/uploads/item/201505/25/20150525002641_BdNHn.jpeg",
            "http://img5q.duitang.com/uploads/item/201504/03/20150403H0620_APXRF.jpeg",
            "http://img4q.duitang.com/uploads/item/201408/28/20140828091613_Kdhv5.png",
            "http://cdnq.duitang.com/uploads/item/201505/21/20150521184446_rdYa8.jpeg",
            "http://img4q.duitang.com/uploads/item/201504/17/20150417H0211_2HVSx.jpeg",
            "http://cdnq.duitang.com/uploads/item/201501/23/20150123200554_wd2EA.jpeg",
            "http://img5q.duitang.com/uploads/item/201405/03/20140503125105_WxSPT.jpeg",
            "http://img4q.duitang.com/uploads/item/201409/08/20140908185848_rfCzt.png",
            "http://img4q.duitang.com/uploads/item/201208/14/20120814103123_xjttu.jpeg",
            "http://img5q.duitang.com/uploads/item/201306/26/20130626090313_5s4AU.jpeg",
            "http://img4q.duitang.com/uploads/item/201306/26/20130626085821_MRwhB.jpeg",
            "http://img5q.duitang.com/uploads/item/201505/26/20150526183646_vVtXF.jpeg",
            "http://img5q.duitang.com/uploads/item/201309/19/20130919233034_UHdQP.jpeg",
            "http://img5q.duitang.com/uploads/item/201505/13/20150513054950_LCYhw.jpeg",
            "http://img5q.duitang.com/uploads/item/201308/12/20130812092642_LERyw.jpeg",
            "http://cdnq.duitang.com/uploads/item/201502/01/20150201210026_FumvF.jpeg",
            "http://cdnq.duitang.com/uploads/item/201505/31/20150531152114_mUcHf.jpeg",
    };

    /**
     * Returns a random entry of DT_IMAGES, for example as a placeholder avatar. Repeated calls may
     * return the same address.
     */
    public static String getOneImageUrl() {
        // Math.random() lies in [0, 1), so the truncated product always falls in 0 to length minus
        // 1. For a 10-entry array, 0.95 gives 9.5, which becomes index 9, and 0.0 gives index 0.
        // An empty array would make index 0 out of range.
        int rdm = (int) (Math.random() * DT_IMAGES.length);
        String avatar = DT_IMAGES[rdm];
        return avatar;
    }

    /**
     * Same selection as getOneImageUrl, but drawn from the IMAGES array.
     */
    public static String getOne2ImageUrl() {
        // The index is computed from IMAGES.length, so adding or removing entries needs no other
        // change.
        int rdm = (int) (Math.random() * IMAGES.length);
        String avatar = IMAGES[rdm];
        return avatar;
    }
}
