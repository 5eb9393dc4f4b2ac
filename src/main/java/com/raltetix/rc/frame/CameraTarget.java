package com.raltetix.rc.frame;

// The camera that should be open: none, or the one of a facing
public enum CameraTarget
{
	NONE(null),
	PRIMARY(CameraFacing.BACK),
	SECONDARY(CameraFacing.FRONT);

	// no camera open: the remote side's picture is shown instead
	public static final CameraTarget REMOTE = NONE;

	private final CameraFacing facing;

	CameraTarget(CameraFacing param_Facing)
	{
		this.facing = param_Facing;
	}

	public CameraFacing getFacing()
	{
		return facing;
	}

	public static CameraTarget fromFacing(CameraFacing param_Facing)
	{
		for(CameraTarget target : values())
		{
			if(target.facing == param_Facing)
			{
				return target;
			}
		}
		return NONE;
	}
}
