package kr.co.pelnolin.finlab.base.listener;

import org.json.JSONObject;

/**
 * What the web page asks through the JavaScript interfaces: the action messages ("A000".."A080"
 * with their JSON options), the encrypted scripts, and the app:open / app:close links.
 */
public interface SKSHybridWebViewListener {
	void actionClose();
	void actionOpen(String param);
	void registerScript(String data);
	void actionA000(JSONObject json);
	void actionA001(JSONObject json);
	void actionA002(JSONObject json);
	void actionA003(JSONObject json);
	void actionA004(JSONObject json);
	void actionA005(JSONObject json);
	void actionA006(JSONObject json);
	void actionA007(JSONObject json);
	void actionA008(JSONObject json);
	void actionA009(JSONObject json);
	void actionA010(JSONObject json);
	void actionA011(JSONObject json);
	void actionA012(JSONObject json);
	void actionA013(JSONObject json);
	void actionA014(JSONObject json);
	void actionA015(JSONObject json);
	void actionA016(JSONObject json);
	void actionA017(JSONObject json);
	void actionA018(JSONObject json);
	void actionA019(JSONObject json);
	void actionA020(JSONObject json);
	void actionA021(JSONObject json);
	void actionA022(JSONObject json);
	void actionA023(JSONObject json);
	void actionA024(JSONObject json);
	void actionA025(JSONObject json);
	void actionA026(JSONObject json);
	void actionA027(JSONObject json);
	void actionA028(JSONObject json);
	void actionA029(JSONObject json);
	void actionA030(JSONObject json);
	void actionA031(JSONObject json);
	void actionA032(JSONObject json);
	void actionA033(JSONObject json);
	void actionA034(JSONObject json);
	void actionA035(JSONObject json);
	void actionA036(JSONObject json);
	void actionA037(JSONObject json);
	void actionA038(JSONObject json);
	void actionA039(JSONObject json);
	void actionA040(JSONObject json);
	void actionA041(JSONObject json);
	void actionA042(JSONObject json);
	void actionA043(JSONObject json);
	void actionA044(JSONObject json);
	void actionA045(JSONObject json);
	void actionA046(JSONObject json);
	void actionA047(JSONObject json);
	void actionA048(JSONObject json);
	void actionA049(JSONObject json);
	void actionA050(JSONObject json);
	void actionA051(JSONObject json);
	void actionA052(JSONObject json);
	void actionA053(JSONObject json);
	void actionA054(JSONObject json);
	void actionA055(JSONObject json);
	void actionA056(JSONObject json);
	void actionA057(JSONObject json);
	void actionA058(JSONObject json);
	void actionA059(JSONObject json);
	void actionA060(JSONObject json);
	void actionA061(JSONObject json);
	void actionA062(JSONObject json);
	void actionA063(JSONObject json);
	void actionA064(JSONObject json);
	void actionA065(JSONObject json);
	void actionA066(JSONObject json);
	void actionA067(JSONObject json);
	void actionA068(JSONObject json);
	void actionA069(JSONObject json);
	void actionA070(JSONObject json);
	void actionA071(JSONObject json);
	void actionA072(JSONObject json);
	void actionA073(JSONObject json);
	void actionA079(JSONObject json);
	void actionA080(JSONObject json);
}
