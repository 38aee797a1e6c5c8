/*
 * Turns several image sources (message JSON, lists of local paths, goods records) into PicWall
 * entries for an image viewer. Each method appends PicWall objects to the caller's list and
 * records, in the caller's map, each source string against that entry's position in the list, so
 * an image can be looked up by URL or path. Titles read "n/total" within each source group. Every
 * method except setPicWallFromMsgTripShare empties both collections first, so only that one
 * accumulates across calls.
 */
package com.zendavel.qm666888.act.publicfunc.picwall;

import com.google.gson.reflect.TypeToken;
import com.zendavel.qm666888.model.DataGson;
import com.zendavel.qm666888.model.goods.SyGoods;
import com.zendavel.qm666888.model.msg.GMsg;
import com.zendavel.qm666888.model.msg.PicModel;
import com.zendavel.qm666888.model.msg.SinglePic;
import com.zendavel.qm666888.model.picwall.PicWall;
import com.zendavel.qm666888.utils.StringUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PicWallUtils {

	/**
	 * Appends without clearing. It parses the message JSON into a PicModel and uses its remote
	 * imgs if there are any, otherwise its local paths, never both; a null msg or unparsable JSON
	 * adds nothing.
	 */
	public static void setPicWallFromMsgTripShare(GMsg msg, List<PicWall> picWallArray,Map<String,Integer> indexMap){
		if(msg == null){
			return;
		}
		PicModel model = PicModel.fromJson(msg.getMsg());
		if(model == null){
			return;
		}
		if(model != null && model.getImgs()!=null && model.getImgs().size() > 0){
			int num = model.getImgs().size();
			List<String> imgs = model.getImgs();
			for(int j=0;j<num;j++){
				PicWall picWall = new PicWall();
				picWall.setUrl(imgs.get(j));
				if(!StringUtils.isEmpty(model.getCon())){
					picWall.setContent(model.getCon());
				}
				picWall.setTitle((j + 1) + "/" + num);
				// The size read before add equals the new entry's index; a repeated URL overwrites
				// the earlier mapping, so it points at the last copy.
				indexMap.put(imgs.get(j), picWallArray.size());
				picWallArray.add(picWall);
			}
		}else if(model != null && model.getPaths()!=null && model.getPaths().size() > 0){
			int num = model.getPaths().size();
			List<String> paths = model.getPaths();
			for(int j=0;j<num;j++){
				PicWall picWall = new PicWall();
				picWall.setPath(paths.get(j));
				if(!StringUtils.isEmpty(model.getCon())){
					picWall.setContent(model.getCon());
				}
				picWall.setTitle((j + 1) + "/" + num);
				indexMap.put(paths.get(j), picWallArray.size());
				picWallArray.add(picWall);
			}
		}
	}

	/**
	 * If any argument is null this returns without touching the collections. Empty strings are
	 * skipped but still count in the denominator, and the numerator keeps the list position, so
	 * ["a","","c"] gives 1/3 and 3/3.
	 */
	public static void setPicWallFromPublishTripShare(List<String> paths,List<PicWall> picWallArray,Map<String,Integer> indexMap){
		if(paths == null || picWallArray == null || indexMap == null){
			return;
		}else{
			picWallArray.clear();
			indexMap.clear();
		}
		int num = paths.size();
		if(num > 0){
			for(int j=0;j<num;j++){
				if(!StringUtils.isEmpty(paths.get(j))){
					PicWall picWall = new PicWall();
					picWall.setPath(paths.get(j));
					picWall.setTitle((j + 1) + "/" + num);
					indexMap.put(paths.get(j), picWallArray.size());
					picWallArray.add(picWall);
				}
			}
		}
	}

	/**
	 * Both collections must be non-null because they are cleared before any check. The numerator
	 * counts only entries added so far while the denominator is the full message count, so two
	 * usable images among three messages give 1/3 and 2/3.
	 */
	public static void setPicWallFromMsgSinglePic(List<GMsg> msgs,List<PicWall> picWallArray,Map<String,Integer> indexMap){
		picWallArray.clear();
		indexMap.clear();
		if(msgs == null || msgs.size() == 0){
			return;
		}
		for(GMsg item : msgs){
			if(StringUtils.isEmpty(item.getMsg())){
				continue;
			}
			SinglePic singlePic = SinglePic.fromJson(item.getMsg());
			if(singlePic != null && !StringUtils.isEmpty(singlePic.getImg())){
				PicWall picWall = new PicWall();
				if(StringUtils.isHttp(singlePic.getImg())){
					picWall.setUrl(singlePic.getImg());
				}else{
					picWall.setPath(singlePic.getImg());
				}
				picWall.setTitle((picWallArray.size()+1) + "/" + msgs.size());
				indexMap.put(singlePic.getImg(), picWallArray.size());
				picWallArray.add(picWall);
			}
		}
	}

	public static void setPicWallFromPersonImg(List<String> paths,List<PicWall> picWallArray,Map<String,Integer> indexMap){
		if(paths == null || picWallArray == null || indexMap == null){
			return;
		}else{
			picWallArray.clear();
			indexMap.clear();
		}
		int num = paths.size();
		if(num > 0){
			for(int j=0;j<num;j++){
				if(!StringUtils.isEmpty(paths.get(j))){
					PicWall picWall = new PicWall();
					// Whether a file exists on the device decides path versus URL; any string with
					// no matching file is used as a URL.
					File f = new File(paths.get(j));
					if(f.exists()){
						picWall.setPath(paths.get(j));
					}else{
						picWall.setUrl(paths.get(j));
					}
					picWall.setTitle((j + 1) + "/" + num);
					indexMap.put(paths.get(j), picWallArray.size());
					picWallArray.add(picWall);
				}
			}
		}
	}

	/**
	 * Collections must be non-null since they are cleared first. Titles restart at 1 for each
	 * goods item, so two items with two images each give 1/2, 2/2, 1/2, 2/2.
	 */
	public static void setPicWallFromSyGoods(List<SyGoods> goodsList,List<PicWall> picWallArray,Map<String,Integer> indexMap){
		picWallArray.clear();
		indexMap.clear();
		if(goodsList == null || goodsList.size() <= 0){
			return;
		}
		int len = goodsList.size();
		for(int i = 0;i < len;i++){
			SyGoods item = goodsList.get(i);
			if(item.getImgs()!=null && item.getImgs().size() > 0){
				int num = item.getImgs().size();
				List<String> imgs = item.getImgs();
				for(int j=0;j<num;j++){
					PicWall picWall = new PicWall();
					picWall.setUrl(imgs.get(j));
					if(!StringUtils.isEmpty(item.getCon())){
						picWall.setContent(item.getCon());
					}
					picWall.setTitle((j + 1) + "/" + num);
					indexMap.put(imgs.get(j), picWallArray.size());
					picWallArray.add(picWall);
				}
			}else if(item != null && !StringUtils.isEmpty(item.getPics())){
				List<String> images = new ArrayList<String>();
				Type listType = new TypeToken<ArrayList<String>>(){}.getType();
				images = (List<String>)DataGson.getInstance().fromJson(item.getPics(), listType);
				if(images != null && images.size() > 0){
					int num = images.size();
					for(int j = 0;j < num;j++){
						PicWall picWall = new PicWall();
						picWall.setUrl(images.get(j));
						if (!StringUtils.isEmpty(item.getCon())) {
							picWall.setContent(item.getCon());
						}
						picWall.setTitle((j + 1) + "/" + num);
						indexMap.put(images.get(j), picWallArray.size());
						picWallArray.add(picWall);
					}
				}
			}
		}
	}

}
