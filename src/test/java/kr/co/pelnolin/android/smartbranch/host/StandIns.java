package kr.co.pelnolin.android.smartbranch.host;

import com.lumensoft.icrp.RelayServer;
import com.lumensoft.ks.CmpServer;

import java.io.File;

import devicekeystore.DeviceKeyStoreProvider;
import kr.co.pelnolin.finlab.base.SKSHybridBaseManager;
import standin.hybrid.HybridContentServer;
import standin.hybrid.HybridGateway;

/**
 * Starts the stand-in servers of stubs/ on this machine and points the app's host settings at
 * them: the hybrid content server ("sks.server", which also moves the trading gateway's host to
 * this machine), the FMS/RDS gateway on the ports the app picks, the certificate CA and relay
 * (the koscom.* settings) and the remote-call server's host ("remotecall.host").
 */
public class StandIns
{
	static HybridContentServer content;
	static HybridGateway gateway;
	static CmpServer ca;
	static RelayServer relay;

	public static void start() throws Exception
	{
		DeviceKeyStoreProvider.install();
		content = new HybridContentServer(new File("stubs/data/hybrid"), 0);
		System.setProperty("sks.server", content.getBaseUrl());
		SKSHybridBaseManager base = SKSHybridBaseManager.getInstance();
		gateway = new HybridGateway(new File("stubs/data/gateway"), base.getServerPort(), base.getServerRdsPort());
		ca = CmpServer.startLocal(0);
		relay = RelayServer.startLocal(0);
		System.setProperty("remotecall.host", "127.0.0.1");
	}

	public static void stop() throws Exception
	{
		content.stop();
		gateway.stop();
		ca.close();
		relay.close();
		System.clearProperty("sks.server");
		System.clearProperty("remotecall.host");
	}
}
